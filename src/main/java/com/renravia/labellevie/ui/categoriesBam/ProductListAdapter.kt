/*
 * Feeds a RecyclerView with a mixed list of product cards, sub-category titles, an alcohol
 * warning, a formula-composition block and a trailing spacer row, and picks each row's layout from
 * flags on ProductListItem. When binding, quantities and selection come from FormulaCache if the
 * listener reports a formula category, and from CartManager otherwise. Quantity buttons send cart
 * changes back through this adapter, which acts as CartController, and the adapter passes them on
 * to the listener. The attached RecyclerView is kept so that loading callbacks and formula
 * selection can change visible rows directly. Title positions seen while binding go into a shared
 * map.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.FormulaCache
import app.cart.CartManager
import com.renravia.labellevie.domain.entities.Formula
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.components.AlcoholWarning
import com.renravia.labellevie.ui.components.productItem.ProductItemVerticalView
import com.renravia.labellevie.ui.components.productItem.formula.FormulaCreationView
import com.renravia.labellevie.ui.components.productItem.formula.FormulaListener
import formula.FormulaType
import app.products3.CartController
import app.products3.ProductQuantityHandler
import app.recycler.BaseViewHolder
import com.renravia.labellevie.R
import timber.log.Timber

/**
 * The constructor list is copied into items, so addAll and clear never change the caller's list.
 * When hasEmptySpace is set, the init block appends one spacer row.
 */
class ProductListAdapter(
    originalList: List<ProductListItem>,
    private val listener: ProductListListener?,
    private val gridSpan: Int,
    private val viewType: Int,
    private val hasEmptySpace: Boolean,
) : RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder>(),
    CartController,
    FormulaListener {

    /**
     * Every adapter position indexes this list. clear() replaces it with a new list, and addAll
     * changes it in place, so positions passed to notify calls always refer to it.
     */
    private var items: MutableList<ProductListItem> = originalList.toMutableList()
    /**
     * Set on attach and cleared on detach. The methods that change views directly check it or
     * chain through it, so they do nothing while the adapter is detached.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Filled while binding. A title appears only after its row has been bound at least once, and
     * it holds the position from the latest bind. clear() does not empty it.
     */
    private val subCatTitlePositions = mutableMapOf<String, Int>()

    init {
        // TODO-perf valider que les items n'ont pas deja une emptyspace
        if(hasEmptySpace) {
            // Property initialisers run before this block, so items already holds the original
            // rows and the spacer is appended after them.
            addEmptySpace()
        }
    }

    /**
     * One holder class serves every row kind. The viewType it receives is the layout id returned
     * by getItemViewType.
     */
    inner class ProductListViewHolder(group: ViewGroup, viewType: Int) :
        BaseViewHolder<Any?>(group, viewType) {

        private val parentGroup: ViewGroup = group
        private var defaultTitle: String? = null
        /**
         * Each getter looks its child up by id on every call instead of caching it. A nullable
         * getter returns null when the row's layout has no such id.
         */
        private val viewHolderViews = ProductListViewHolderViews(itemView)

        override fun onClick(view: View) {
            // currentItem() is expected to be the item stored by bindItem. Clicks on rows that are
            // not products, or have no product, are ignored.
            val listItem = currentItem() as ProductListItem?
            if (listItem != null && listItem.isProduct && listItem.product != null) {
                listener?.onProductClicked(listItem.product)
            }
        }

        override fun bind(item: Any?, position: Int) {
            bindItem(item as ProductListItem, position)
        }

        private fun bindProductGrid(product: Product, item: ProductListItem) {
            Timber.d("====> bindProductGridLgep product.id=${product.id}")
            val productItemView = viewHolderViews.getProductItemView() ?: return

            // The == true comparison makes a null listener count as not a formula category.
            val isFormula = listener?.isCategoryFormula() == true
            productItemView.setSelectMode(isFormula)

            productItemView.setData(product)

            // selected
            if (listener != null && listener.isCategoryFormula()) {
                // Selection follows FormulaCache membership for the current formula id. With no
                // formula id, setIsSelected is not called at all.
                listener.getFormulaId()?.let { formulaId ->
                    productItemView.setIsSelected(
                        FormulaCache.containsProductInFormula(
                            formulaId,
                            product.id
                        )
                    )
                }
            }

            // Retrieve a product quantity
            // - in formula cache
            // OR
            // - in shopping cart
            if (productItemView.isSelectMode) {
                // In select mode the quantity is a 0/1 flag. For example, a product already in the
                // formula shows 1 and any other shows 0, whatever the cart holds.
                listener?.getFormulaId()?.let { formulaId ->
                    productItemView.quantityInCart = (
                        if (FormulaCache.containsProductInFormula(
                                formulaId, product.id
                            )
                        ) 1 else 0
                    )
                }
            } else {
                // Outside select mode the quantity comes from CartManager's local count for this
                // product.
                productItemView.quantityInCart = (
                    CartManager.getLocalQuantityOf(product)
                )
            }

            // The click listener is set again on every bind, so a recycled view always reports the
            // product it now shows.
            productItemView.setOnClickListener { clickedView ->
                handleProductClick(this@ProductListAdapter, product, clickedView)
            }

            // The unit is hidden for rows flagged as a two-column category.
            productItemView.setUnitVisible(!item.isFtmTwoColumnsCategory)

            // The adapter is passed twice because it implements both CartController and
            // FormulaListener. The formula id is read once at bind time, so a later formula change
            // reaches this handler only after a rebind.
            productItemView.productQuantityButton.setListener(
                ProductQuantityHandler(
                    this@ProductListAdapter,
                    product,
                    this@ProductListAdapter.listener?.getFormulaId(),
                    this@ProductListAdapter
                )
            )
        }

        private fun handleProductClick(
            adapter: ProductListAdapter,
            product: Product,
            view: View,
        ) {
            // Goes through the given adapter's listener. In bindProductGrid that adapter is the
            // outer one, so the same listener that onClick uses receives the product.
            adapter.listener?.onProductClicked(product)
        }

        /**
         * Only sets text when the row's root view is itself a TextView; otherwise the title is not
         * shown.
         */
        private fun bindSubCategoryTitle(item: ProductListItem) {
            (itemView as? TextView)?.text = item.title
        }

        /**
         * Reads the default title string once per holder and caches it in defaultTitle.
         */
        private fun loadDefaultTitle() {
            val context = itemView.context
            if (context != null && defaultTitle == null) {
                defaultTitle = context.resources.getString(R.string.default_title)
            }
        }

        /**
         * Kinds are checked in this order: formula composition, alcohol warning, product, titled
         * separator. Spacer rows and separators with a blank title bind nothing.
         */
        fun bindItem(item: ProductListItem, position: Int) {
            // Stores the item so that currentItem() in onClick returns it.
            this.item = item
            // The position is kept as a string tag, for example "3".
            itemView.setTag(position.toString())

            // TODO-perf déplacer
            loadDefaultTitle()

            if (item.isFormulaComposition) {
                // getFormulaCreationView has a non-null return type, so this row's layout must
                // contain formula_creation_view.
                viewHolderViews.getFormulaCreationView().listener = item.formulaListener
                item.formula?.let {
                    viewHolderViews.getFormulaCreationView().updateFormula(it)
                }
            } else if (item.isAlcoholWarning) {
                viewHolderViews.getAlcoholWarning()?.adjustMargins()
            } else if (item.isProduct) {
                item.product?.let {
                    bindProductGrid(it, item)
                }
            } else if (item.isTitleSeparator && item.title.isNotBlank()) {
                Timber.d("=====> add subCatTitlePositions position=${position} name=${item.title}")
                // A later bind of the same title overwrites the entry, so the map keeps the most
                // recently bound position.
                subCatTitlePositions[item.title] = position
                bindSubCategoryTitle(item)
            }
        }
    }

    private class ProductListViewHolderViews(private val itemView: View) {
        fun getProductItemView(): ProductItemVerticalView? {
            return itemView.findViewById(R.id.product_item_view)
        }

        fun getAlcoholWarning(): AlcoholWarning? {
            return itemView.findViewById(R.id.alcohol_warning)
        }

        fun getFormulaCreationView(): FormulaCreationView {
            return itemView.findViewById(R.id.formula_creation_view)
        }
    }

    /**
     * Implemented by the host. It carries out the real cart calls and supplies the formula context
     * this adapter reads: formula id, formula type and whether the category is a formula.
     */
    interface ProductListListener {
        fun onProductClicked(product: Product)
        fun getFormulaId(): String?

        fun getFormulaType(): FormulaType?

        fun isCategoryFormula(): Boolean

        /**
         * onSuccess and onError let the caller react once the cart change finishes or fails.
         */
        fun addProduct(
            product: Product,
            quantity: Int,
            onSuccess: () -> Unit,
            onError: () -> Unit
        )

        fun removeProduct(
            product: Product,
            quantity: Int,
            onSuccess: () -> Unit,
            onError: () -> Unit
        )
    }

    /**
     * The row kind is given by flags. The var fields can change after creation; for example,
     * updateFormulaComposition replaces formula in place. Being a data class, equality is by
     * value, so indexOf finds the first row equal to the one sought.
     */
    data class ProductListItem(
        val isAlcoholWarning: Boolean = false,
        val title: String = "",
        val isTitleSeparator: Boolean = false,
        val isProduct: Boolean = false,
        val product: Product? = null,
        var isFtmTwoColumnsCategory: Boolean = false,
        var isFormulaComposition: Boolean = false,
        var formulaListener: FormulaCreationView.OnAddToCartListener? = null,
        var formula: Formula? = null,
        val isEmptySpace: Boolean = false,
    )

    /**
     * There is no bounds check, so a position outside the list throws.
     */
    fun getItem(position: Int): ProductListItem {
        return items[position]
    }

    fun getListener(): ProductListListener? {
        return listener
    }

    private fun addEmptySpace() {
        items.add(ProductListItem(isEmptySpace = true))
    }

    /**
     * Moves the spacer to the end after new rows are appended. For example, [A, spacer] plus [B]
     * becomes [A, B, spacer]. Only the first spacer found is removed.
     */
    private fun refreshEmptySpace() {
        // Remove the existing empty space, then append a new one at the end
        val emptySpace = items.firstOrNull { it.isEmptySpace }
        emptySpace?.let { items.remove(it) }
        addEmptySpace()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The reference is cleared before super, so methods that change views stop reaching this
        // list.
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductListViewHolder {
        return ProductListViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ProductListViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    /**
     * Returns a layout resource id as the view type, which onCreateViewHolder passes on to the
     * holder. The checks run in order and the first matching flag wins. A row with no flag gets
     * -1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (item.isAlcoholWarning) return R.layout.item_alcohol_warning
        if (item.isProduct) return R.layout.item_product
        if (item.isTitleSeparator) return R.layout.item_title_separator
        if (item.isFormulaComposition) return R.layout.item_formula_composition
        if (item.isEmptySpace) return R.layout.item_empty_space
        return -1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Excludes only title separators, so the spacer, alcohol warning and formula block are
     * counted.
     */
    fun countNonSeparatorItems(): Int {
        return items.filter { !it.isTitleSeparator }.size
    }

    fun getSize(): Int {
        return items.size
    }

    /**
     * Appends instead of replacing, then notifies the whole data set, so every visible row is
     * rebound.
     */
    fun addAll(pItems: List<ProductListItem>) {
        Timber.d("====> addAll pItems.size=${pItems.size} thread=${Thread.currentThread().name} hashcode=${hashCode()}")
        items.addAll(pItems)
        if (hasEmptySpace) {
            refreshEmptySpace()
        }
        notifyDataSetChanged()
    }

    fun clear() {
        Timber.d("====> clear thread=${Thread.currentThread().name}")
        // The new list holds no spacer. An adapter built with hasEmptySpace gets a spacer again
        // only on the next addAll.
        items = mutableListOf()
        notifyDataSetChanged()
    }

    /**
     * Refreshes the item showing the given product, if it is in the list.
     */
    fun refreshProductId(productId: String) {
        Timber.d("====> refreshProductId productId=$productId")
        // A result of -1 means the product is not listed, and no notify is sent.
        indexOfProductId(productId).let { position ->
            if (position != -1) {
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Generic shopping cart add call, delegated to the listener.
     */
    override fun addProduct(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        Timber.d("====> addProduct product.id=${product.id} quantity=${quantity}")
        // Nothing happens when there is no listener, and then neither callback is invoked.
        listener?.addProduct(product, quantity, onSuccess, onError)
    }

    /**
     * Generic shopping cart remove call, delegated to the listener.
     */
    override fun removeProduct(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        listener?.removeProduct(product, quantity, onSuccess, onError)
    }

    /**
     * Dims the product's row to half opacity, but only if it has a laid-out child. onProductLoaded
     * restores full opacity in the same way. The alpha lives on the view, so a recycled view keeps
     * it until something resets it.
     */
    override fun onProductLoading(productId: String) {
        Timber.d("====> onProductLoading product.id=${productId}")
        indexOfProductId(productId).let { index ->
            if (recyclerView != null) {
                findViewAtPosition(index)?.let {
                    it.alpha = 0.5f
                }
            }
        }
    }

    override fun onProductLoaded(productId: String) {
        Timber.d("====> onProductLoaded product.id=${productId}")
        indexOfProductId(productId).let {
            if (recyclerView != null) {
                findViewAtPosition(it)?.let {
                    it.alpha = 1f
                }
            }
        }
    }

    /**
     * In MAIN_STARTER_OR_DESSERT formulas, starters and desserts share one slot. For example,
     * choosing dessert D clears every other visible starter and dessert but leaves main courses
     * alone. In other formula types each course has its own slot. Only views change here;
     * FormulaCache is not touched.
     */
    override fun onCategoryFormulaItemSelected(product: Product) {
        Timber.d("====> onCategoryFormulaItemSelected")
        // TODO-perf maybe instead of looking for other items, keep a notion of where the selected items in the list are, and update only them
        if (listener != null && listener.isCategoryFormula()) {
            Timber.d("====> addProduct isCategoryFormula")
            val formulaType = listener.getFormulaType()
            if (formulaType != null) {
                Timber.d("====> addProduct getFormulaType=${formulaType}")
                if (formulaType == FormulaType.MAIN_STARTER_OR_DESSERT) {
                    // case: menu fixe: we have starter OR dessert with menu principal
                    if (product.isStarter == true || product.isDessert == true) {
                        // deselect every other starter and dessert
                        deselectAllStarterAndDessert(product)
                    } else if (product.isMainCourse == true) {
                        // if it's the main course, we deselect every other main course
                        deselectAllMainCourse(product)
                    }
                } else {
                    // deselect every other starter
                    if (product.isStarter == true) {
                        deselectAllStarter(product)
                    } else if (product.isMainCourse == true) {
                        // if it's the main course, we deselect every other main course
                        deselectAllMainCourse(product)
                    } else if (product.isDessert == true) {
                        // Similarly for desserts
                        deselectAllDessert(product)
                    }
                }
            }
        }
    }

    /**
     * Only rows that have a laid-out view change. Rows off screen take their state from
     * FormulaCache when they are next bound.
     */
    private fun deselectAllStarter(product: Product) {
        Timber.d("====> deselectAllStarter")
        items.forEachIndexed { index, productListItem ->
            if (productListItem.isProduct
                && productListItem.product?.isStarter == true
                && productListItem.product.id != product.id
            ) {

                val view = recyclerView?.layoutManager?.findViewByPosition(index)
                if (view != null) {
                    val pView =
                        view.findViewById<ProductItemVerticalView>(R.id.product_item_view)
                    pView.setIsSelected(false)
                }
            }
        }
    }

    /**
     * Same visible-only rule as deselectAllStarter, applied to desserts other than the chosen one.
     */
    private fun deselectAllDessert(product: Product) {
        Timber.d("====> deselectAllDessert")
        items.forEachIndexed { index, productListItem ->
            if (productListItem.isProduct
                && productListItem.product?.isDessert == true
                && productListItem.product.id != product.id
            ) {

                val view = recyclerView?.layoutManager?.findViewByPosition(index)
                if (view != null) {
                    val pView =
                        view.findViewById<ProductItemVerticalView>(R.id.product_item_view)
                    pView.setIsSelected(false)
                }
            }
        }
    }

    /**
     * Same visible-only rule, applied to main courses other than the chosen one.
     */
    private fun deselectAllMainCourse(product: Product) {
        Timber.d("====> deselectAllMainCourse")
        items.forEachIndexed { index, productListItem ->
            if (productListItem.isProduct
                && productListItem.product?.isMainCourse == true
                && productListItem.product.id != product.id
            ) {

                val view = recyclerView?.layoutManager?.findViewByPosition(index)
                if (view != null) {
                    val pView =
                        view.findViewById<ProductItemVerticalView>(R.id.product_item_view)
                    pView.setIsSelected(false)
                }
            }
        }
    }

    /**
     * Clears starters and desserts together, excluding the chosen product by id, for the
     * shared-slot formula type.
     */
    private fun deselectAllStarterAndDessert(product: Product) {
        Timber.d("====> deselectAllStarterAndDessert")
        items.forEachIndexed { index, productListItem ->
            if (productListItem.isProduct
                && productListItem.product != null
                && productListItem.product.id != product.id
                && (productListItem.product.isStarter == true || productListItem.product.isDessert == true)
            ) {

                val view = recyclerView?.layoutManager?.findViewByPosition(index)
                if (view != null) {
                    val pView =
                        view.findViewById<ProductItemVerticalView>(R.id.product_item_view)
                    pView.setIsSelected(false)
                }
            }
        }
    }

    /**
     * Scans from the end, so it finds the last product even when a spacer follows it. Returns null
     * for an empty list or a list with no products.
     */
    fun findLastProductItem(): ProductListItem? {
        if (items.size == 0) {
            return null
        } else {
            for (i in items.size - 1 downTo 0) {
                val currentItem = items.get(i)
                if (currentItem.isProduct) {
                    return currentItem
                }
            }
        }
        return null
    }

    /**
     * The return inside forEach leaves the whole function, which works because forEach is inline.
     * The title must match exactly, and the first match wins.
     */
    fun indexOfSubCategory(name: String): Int {
        var index = 0
        items.forEach { item ->
            if (item.isTitleSeparator && item.title == name) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * Returns the live map, so callers see later additions and can also change it.
     */
    fun getSubCatTitlePositions(): MutableMap<String, Int> {
        return subCatTitlePositions
    }

    private fun indexOfProductId(productId: String): Int {
        lateinit var productListItem: ProductListItem
        // Finds the first row holding this product id; indexOf then locates that row by data-class
        // equality. Returns -1 when no row holds the id.
        productListItem = items.firstOrNull { it.product?.id == productId } ?: return -1
        return items.indexOf(productListItem)
    }

    private fun getFirstVisiblePosition(): Int {
        val layoutManager = recyclerView?.layoutManager ?: return -1
        // Requires a GridLayoutManager. Returns -1 when detached or when there is no layout
        // manager.
        return (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
    }

    /**
     * Maps an adapter position to a child, taking child i to be at firstVisible + i. For example,
     * with firstVisible 4, position 6 is child 2. Returns null when the position is not among the
     * current children.
     */
    private fun findViewAtPosition(index: Int): View? {
        var foundView: View? = null
        val childCount = recyclerView?.childCount ?: 0
        val firstVisible = getFirstVisiblePosition()
        for (i in 0 until childCount) {
            if (firstVisible + i == index) {
                foundView = recyclerView?.getChildAt(i)
            }
        }
        return foundView
    }

    /**
     * TODO-perf: Not efficient as we loop over all items twice!
     */
    fun updateFormulaComposition(formulaUpdated: Formula) {
        Timber.d("====> updateFormulaComposition formulaUpdated.id=${formulaUpdated.id}")
        // Replaces the formula on the first formula-composition row, pushes it into that row's
        // view if laid out, then notifies so the row is also rebound from the updated item.
        items.firstOrNull { it.isFormulaComposition }?.also { item ->
            item.formula = formulaUpdated
            // Update views as well
            val position = items.indexOf(item)
            recyclerView?.layoutManager?.also { layoutManager ->
                val view = layoutManager.findViewByPosition(position)
                // A null view means the row is off screen; the notify below still updates it when
                // it is next bound.
                if (view != null) {
                    val formulaCreationView =
                        view.findViewById<FormulaCreationView>(R.id.formula_creation_view)
                    formulaCreationView.updateFormula(formulaUpdated)
                }
            }
            // Update item
            notifyItemChanged(items.indexOf(item))
        }
    }
}
