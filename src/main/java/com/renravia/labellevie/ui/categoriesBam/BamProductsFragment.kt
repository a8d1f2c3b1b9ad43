/*
 * Shows one category's products in a six-column grid. The page sits inside a
 * CategoryViewPagerFragment parent and appends each list of results that the parent-scoped product
 * view model emits, adding sub-category title rows between groups. Add and remove requests go to
 * the activity-scoped cart view model. For formula categories they go into FormulaCache instead,
 * and the resulting composition is shown both in a floating formula view and in a header row at
 * position 0. Scrolling drives endless paging and keeps the parent's sub-category tabs in step.
 * Sub-category navigation events scroll to the matching title and fetch more pages while that
 * title is not in the list yet. onPause saves the scroll state, and the first products emission
 * restores it after back navigation.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartViewModel
import app.cart.FormulaCache
import app.databinding.FormulaListBinding
import app.products3.ProductListViewModel as ProductViewModel
import app.recycler.EndlessScrollListener
import app.resources.NavigationActions
import com.renravia.labellevie.R
import app.util2.AppUtils
import app.util2.NavExtensions
import app.viewmodels.TagScrollListener
import formula.FormulaType
import source.ProductSourceFactory
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Formula
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.categoriesBam.ProductListAdapter.ProductListItem
import com.renravia.labellevie.ui.components.productItem.formula.FormulaCreationView
import com.renravia.labellevie.ui.fragments.BaseFragment2
import dialogs.HotColdChoiceDialog
import helpers.CartHelper
import tracking2.AnalyticsTracker
import timber.log.Timber
import ui.widgets.HotColdChoiceListener

/**
 * The adapter calls back through this listener, so row taps, add and remove requests and formula
 * queries from each row all land in the overrides below.
 */
class BamProductsFragment : BaseFragment2<FormulaListBinding>(), ProductListAdapter.ProductListListener {
    companion object

    /**
     * Alias for the cart view model, passed to CartHelper's hot-choice handling.
     */
    private val sharedViewModel get() = cartViewModel

    /**
     * Comes from the parent fragment's ViewModelProvider, so every category page under the same
     * parent shares this one instance and its products, paging and pending state.
     */
    lateinit var productViewModel: ProductViewModel
        private set
    /**
     * Comes from the activity's ViewModelProvider, so it is shared with every fragment in the
     * activity.
     */
    private lateinit var cartViewModel: CartViewModel

    /**
     * Looked up once, on first use, from categoryId in the repository's category list. It stays
     * null when no category matches, and every formula check below then counts the page as a plain
     * category.
     */
    private val category: Category? by lazy {
        CategoryRepository.findCategory(categoryId, CategoryRepository.categoriesValue)
    }
    private val categoryViewPagerFragment: CategoryViewPagerFragment?
        get() = parentFragment as? CategoryViewPagerFragment

    /**
     * Read from the fragment arguments on every access; falls back to an empty string when the
     * argument or the arguments bundle is absent.
     */
    private val categoryId: String
        get() = arguments?.getString("category_id", "") ?: ""

    /**
     * Null when there is no binding or when the list's layout manager is not a GridLayoutManager.
     * init is what installs the grid.
     */
    private val gridLayoutManager: GridLayoutManager?
        get() = binding?.recyclerView?.layoutManager as? GridLayoutManager

    /**
     * Created in init, added to the list in onResume, removed in onPause and dropped in
     * onDestroyView.
     */
    private var scrollListener: EndlessScrollListener? = null

    /**
     * Read once from the arguments; tells the first products emission whether to restore the saved
     * scroll state.
     */
    private val isComingFromBackNavigation: Boolean by lazy {
        arguments?.getBoolean("is_coming_from_back_navigation", false) ?: false
    }

    private val productsAdapter: ProductListAdapter?
        get() = binding?.recyclerView?.adapter as? ProductListAdapter
    /**
     * Each read takes a fresh snapshot of the layout manager's state; onPause stores it on the
     * current category.
     */
    private val scrollState: Parcelable?
        get() {
            Timber.d("===> getScrollState")
            return binding?.recyclerView?.layoutManager?.onSaveInstanceState()
        }

    /**
     * Hides the floating formula view for non-formula categories. Otherwise it loads the cached
     * formula, or an empty one built from the category, and wires the view's add-to-cart button.
     */
    private fun updateCategoryFormula() {
        Timber.d("====> updateCategoryFormula hashcode=${hashCode()}")
        Timber.d("====> fragment category=$category")
        if (!isCategoryFormula()) {
            binding?.formulaView?.visibility = View.GONE
            return
        }

        val formulaId = category?.formulaId ?: ""
        // An empty formula from createFormula is used when the cache holds nothing for this id, so
        // the view always has a formula to show.
        val formula = FormulaCache.findFormula(formulaId) ?: createFormula()
        Timber.d("====> formula=$formula")
        binding?.formulaView?.updateFormula(formula)
        // The products observer also hands this listener to the formula header row through
        // formulaView.listener, so both places share one add-to-cart path.
        binding?.formulaView?.listener = object : FormulaCreationView.OnAddToCartListener {
            override fun onAddToCart() {
                Timber.d("====> add formula to cart")
                val formulaFromCache = FormulaCache.findFormula(formulaId)
                // The main product id is read here, before onFormulaAdded removes the cached
                // formula, and is used for the recommendations screen.
                val mainId = formulaFromCache?.main?.id
                // Null when the cache cannot turn this formula into a product; the toast in the
                // else branch covers that case.
                val formulaProduct = FormulaCache.getFormulaAsProduct(formulaId)
                if (formulaProduct != null) {
                    // The cached formula is dropped only once the cart add succeeds. The view and
                    // the list header then go back to an empty formula.
                    val onFormulaAdded = {
                        FormulaCache.removeFormula(formulaId)
                        binding?.formulaView?.resetItemImages()
                        productsAdapter?.updateFormulaComposition(createFormula())
                        binding?.recyclerView?.smoothScrollToPosition(0)
                        if (mainId != null && isAdded) {
                            showProductRecommendations(mainProductId = mainId)
                        }
                    }
                    var failed = false
                    // The formula is added as a single cart item with quantity 1, and its source
                    // is built from this page's category.
                    cartViewModel.addCartItemInternal(
                        product = formulaProduct,
                        quantity = 1,
                        onSuccess = { onAddFormulaSuccess(); onFormulaAdded() },
                        onError = { failed = true; onAddFormulaError() },
                        sourceOfAction = ProductSourceFactory.create(null, category)
                    )
                    // A guest's add stays in the local cart and calls back neither way.
                    if (!failed && !MemberRepository.isAuthenticated()) onFormulaAdded()
                } else {
                    Toast.makeText(requireContext(), "Impossible d'ajouter cette formule à votre panier", Toast.LENGTH_SHORT).show()
                }
            }

            private fun onAddFormulaSuccess() {
                Timber.d("====> add formula to cart success")
            }

            private fun onAddFormulaError() {
                Timber.d("====> add formula to cart error")
            }
        }
        // The header row at position 0 already shows the composition, so the floating view appears
        // only after that row has scrolled out of view.
        val firstItemVisible = gridLayoutManager?.findFirstVisibleItemPosition() == 0
        if (firstItemVisible) {
            hideFormulaView()
        } else {
            showFormulaView()
        }
    }

    /**
     * Finds the last sub-category title at or above the first fully visible row and selects that
     * tab in the parent. For example, with titles at {A=0, B=12, C=30} and row 15 first fully
     * visible, positions 0 and 12 pass the filter, 12 is the last of them and B is selected.
     * "Last" follows the iteration order of the adapter's map.
     */
    fun selectVisibleSubCategory() {
        gridLayoutManager?.let { layoutManager ->
            val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val productListAdapter = binding?.recyclerView?.adapter as ProductListAdapter
            val subCatTitlePositionVisible = productListAdapter.getSubCatTitlePositions().filterValues { it <= firstCompletelyVisibleItemPosition }
            val lastVisibleSubCatTitlePosition = subCatTitlePositionVisible.values.lastOrNull()
            val subCatTitleNameValue = productListAdapter.getSubCatTitlePositions().filterValues { it == lastVisibleSubCatTitlePosition }.entries.firstOrNull()
            val subCategoryName = subCatTitleNameValue?.key
            // Nothing is selected when no title sits at or above that row or when there is no
            // parent pager.
            subCategoryName?.let { categoryViewPagerFragment?.selectSubCategoryWithName(it) }
        }
    }

    private fun registerScrollListener() {
        scrollListener?.let {
            binding?.recyclerView?.addOnScrollListener(it)
        }
    }

    /**
     * Builds an empty formula from the category. Missing fields fall back to empty strings, a
     * price of 0.0 and the STARTER_MAIN_DESSERT type.
     */
    private fun createFormula(): Formula {
        Timber.d("====> createFormula hashcode=${hashCode()}")
        val formulaId = category?.formulaId ?: ""
        val name = category?.name ?: ""
        val picture = category?.picture ?: ""
        val formulaType = category?.formulaType ?: FormulaType.STARTER_MAIN_DESSERT
        val formulaPrice = category?.formulaPrice ?: 0.0

        return Formula(id = formulaId, name = name, type = formulaType).apply {
            price = formulaPrice
            this.picture = picture
        }
    }

    /**
     * In a formula category the product goes into the cached formula and not into the cart, and
     * neither callback is invoked on that path. Otherwise CartHelper may handle a hot-choice
     * product itself; when it returns false, the product is added to the cart directly.
     */
    private fun executeAddProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        Timber.d("====> executeAddProduct product.id=${product.id} name=${product.name} quantity=${quantity}")
        if (isCategoryFormula()) {
            Timber.d("=====> isCategoryFormula=true")
            getFormulaId()?.let { formulaId ->
                Timber.d("=====> getFormulaId=${formulaId}")
                // A fresh formula is passed only when the cache has none for this id, so an
                // existing composition is extended and not replaced.
                val newFormula = if (FormulaCache.containsFormula(formulaId)) null else createFormula()
                Timber.d("=====> formula=$newFormula")
                val formulaUpdated = FormulaCache.addProduct(formulaId, product, newFormula)
                formulaUpdated?.let {
                    Timber.d("====> addProductToFormula formulaUpdated=$formulaUpdated")
                    binding?.formulaView?.updateFormula(formulaUpdated)
                    productsAdapter?.updateFormulaComposition(formulaUpdated)
                    // Refreshing the product's row lets it redraw with its new state in the
                    // formula.
                    productsAdapter?.refreshProductId(product.id)
                }
            }
        } else if (!CartHelper.handleHotChoice(this, sharedViewModel, product)) {
            cartViewModel.addCartItemInternal(
                product = product,
                quantity = quantity,
                onSuccess = onSuccess,
                onError = onError,
                sourceOfAction = ProductSourceFactory.create(null, CategoryRepository.currentCategory)
            )
        }
    }

    /**
     * Finds the direct child of the current category that has a child with this name, and returns
     * that direct child's name. For example, a product in "Pizzas" under child "Plats" gives
     * "Plats". Returns null for a blank name or when no child matches.
     */
    private fun findSubCategoryName(productCategoryName: String?): String? {
        if (productCategoryName.isNullOrBlank()) return null
        return CategoryRepository.currentCategory?.children?.firstOrNull { subCategory ->
            subCategory.children?.any { it.name == productCategoryName } == true
        }?.name
    }

    /**
     * Undoes showLoading; the products observer calls it on every emission.
     */
    private fun showContent() {
        binding?.recyclerView?.alpha = 1f
        binding?.progressBar?.visibility = View.GONE
    }

    //=================================================
    // PUBLIC
    //=================================================

    fun showLoading() {
        // Dims the list to 0.4 alpha and shows the spinner while a page loads.
        binding?.recyclerView?.alpha = 0.4f
        binding?.progressBar?.visibility = View.VISIBLE
    }

    /**
     * Called from scroll handling and updateCategoryFormula to keep the floating view hidden while
     * the header row is on screen.
     */
    fun hideFormulaView() {
        binding?.formulaView?.visibility = View.GONE
    }

    fun showFormulaView() {
        binding?.formulaView?.visibility = View.VISIBLE
    }

    //=================================================
    // View init
    //=================================================

    private fun init() {
        Timber.d("=====> init category=${category?.name} hashcode=${hashCode()}")
        Timber.d("=====> products_list?.layoutManager =${binding?.recyclerView?.layoutManager?.javaClass?.name}")

        // Without a context neither the grid nor the adapter is installed, and the scroll and span
        // setup below is skipped as well.
        if (context != null) {
            // width of one of the six grid columns
            val totalViewWidth = context?.let { AppUtils.getScreenWidth(it) } ?: 0
            val itemSpacing = AppUtils.dpToPx(4)
            // A sixth of the screen width after removing 6 dp plus three 4 dp gaps. With a 1080 px
            // screen and 2 px per dp this is (1080 - (12 + 24)) / 6 = 174, so initialWidth is 174
            // and gridSpan is 348.
            val productMeasuredViewWidth = (1.0 / 6) * (totalViewWidth - (AppUtils.dpToPx(6) + 3 * itemSpacing))

            val initialWidth = (productMeasuredViewWidth).toInt()
            // Six spans per row: full-width rows take 6, two-per-row items take 3 and
            // three-per-row items take 2.
            binding?.recyclerView?.layoutManager = GridLayoutManager(context, 6)
            // The adapter starts empty and is filled by the products observer. Formula categories
            // pass hasEmptySpace as true.
            val adapter = ProductListAdapter(
                originalList = emptyList(),
                listener = this,
                gridSpan = initialWidth * 2,
                viewType = itemSpacing,
                hasEmptySpace = this.isCategoryFormula()
            )
            binding?.recyclerView?.adapter = adapter
        }

        // The endless listener and the span rules need the grid manager, so they are set up only
        // when init installed it.
        gridLayoutManager?.let { manager ->
            Timber.d("=====> setup EndlessRecyclerViewScrollListener")
            scrollListener = object : EndlessScrollListener(manager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                    Timber.d("====> onLoadMore page=${page} totalItemsCount=${totalItemsCount} hashcode=${hashCode()}")
                    // A next page is requested only while the view model says its cache is
                    // available. The spinner is turned off again by the next products emission.
                    if (productViewModel.isCacheAvailable()) {
                        showLoading()
                        productViewModel.fetchNextPage()
                    }
                }

                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(view, dx, dy)
                    // Each scroll step updates the parent's selected tab to match the title at the
                    // top of the list.
                    selectVisibleSubCategory()
                    // A zero offset means the list is at its very top, so the parent's
                    // sub-category strip is scrolled back to its start as well.
                    if (view.computeVerticalScrollOffset() == 0) {
                        categoryViewPagerFragment?.resetSubCategoriesListScroll()
                    }
                    // Same rule as in updateCategoryFormula: the floating formula view shows only
                    // while row 0, the header, is off screen.
                    if (isCategoryFormula()) {
                        val firstItemVisible = manager.findFirstVisibleItemPosition() == 0
                        if (!firstItemVisible) {
                            showFormulaView()
                        } else {
                            hideFormulaView()
                        }
                    }
                }
            }

            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                // view types that take the full row
                private val formulaTypes = arrayOf(
                    R.layout.view_type_product,
                    R.layout.view_type_product_line,
                    R.layout.view_type_product_layout,
                    R.layout.view_type_product_compact
                )

                override fun getSpanSize(position: Int): Int {
                    return when {
                        // Rows of these layout types span all six columns.
                        formulaTypes.contains(productsAdapter?.getItemViewType(position)) -> 6
                        else -> {
                            val item = productsAdapter?.getItem(position)
                            val product = item?.product
                            // The flag is written onto the item as a side effect of span lookup. A
                            // row with no product checks category id 0.
                            item?.isFtmTwoColumnsCategory = isSpecialCategory(product?.categoryId ?: 0)
                            // A product whose category appears in the banners, or any product in a
                            // formula category, takes 3 spans, which gives two per row. Every
                            // other product takes 2 spans, which gives three per row.
                            val newSpanSize = (if (
                                (item?.isFtmTwoColumnsCategory == true) ||
                                isCategoryFormula()
                            ) {
                                3
                            } else {
                                2
                            })
                            newSpanSize
                        }
                    }
                }
            }
        }

        // Runs last because it reads gridLayoutManager to decide whether the formula view starts
        // hidden.
        updateCategoryFormula()
    }

    /**
     * Turns a page of products into list items and inserts a title row each time the sub-category
     * changes. lastItem carries the previous page's last product, so a page that continues the
     * same sub-category gets no repeated title. For example, products in [Plats, Plats, Desserts]
     * after a page ending in Plats give [p1, p2, Desserts title, p3].
     */
    private fun insertCategoryDivider(
        results: List<Product>,
        lastItem: ProductListItem?,
        hasMultipleCategories: Boolean
    ): List<ProductListItem> {
        val list = mutableListOf<ProductListItem>()
        try {
            // A product's category name is used as it stands when it is a direct child of the
            // current category, and otherwise is mapped up one level by findSubCategoryName. A
            // null name ends as null.
            var lastCategoryName: String? = lastItem?.product?.categoryName.let {
                if (isChildCategoryName(it)) {
                    it
                } else {
                    findSubCategoryName(it)
                }
            }

            results.forEach { product ->
                val productCategoryName = if (isChildCategoryName(product.categoryName)) {
                    product.categoryName
                } else {
                    findSubCategoryName(product.categoryName)
                }
                // Titles are added only when the category has children or siblings, the resolved
                // name is known and it differs from the previous one. Products whose name resolves
                // to null never trigger a title.
                if (hasMultipleCategories &&
                    productCategoryName != null &&
                    lastCategoryName != productCategoryName
                ) {
                    Timber.d("=====> last item was not in the same category, add divider")
                    val categorySeparator =
                        ProductListItem(isTitleSeparator = true, title = productCategoryName)
                    list.add(categorySeparator)
                    lastCategoryName = productCategoryName
                }
                val productListItem = ProductListItem(isProduct = true, product = product)
                list.add(productListItem)
            }
        } catch (e: Exception) {
            Timber.e("=====> insertCategoryDivider error")
            e.printStackTrace()
        }
        return list
    }

    private fun isSpecialCategory(categoryId: Int): Boolean {
        // The category id is compared as a string against the banner list. No banners count as
        // not special.
        return ConfigRepository.banners.any { it.categoryId == categoryId.toString() }
    }

    /**
     * True only for names of direct children of the current category; false when there is no
     * current category or it has no children.
     */
    private fun isChildCategoryName(name: String?): Boolean {
        return name != null && CategoryRepository.currentCategory?.children?.any { it.name == name } ?: false
    }

    /**
     * A product with hot choice enabled, at an address where hot choice is also enabled, first
     * opens the hot or cold dialog. The add runs only after a choice is made, with the choice
     * stored on the product. Every other product is added at once.
     */
    override fun addProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        Timber.d("=====> addProduct product.id=${product.id} name=${product.name} quantity=${quantity}")
        Timber.d("=====> product.isHotChoiceEnabled=${product.isHotChoiceEnabled}")
        Timber.d("=====> AddressRepository.isHotChoiceEnabled=${AddressRepository.isHotChoiceEnabled()}")
        if (product.isHotChoiceEnabled && AddressRepository.isHotChoiceEnabled()) {
            val listener = object : HotColdChoiceListener {
                override fun onHotColdChoiceChanged(product: Product, isHotChoice: Boolean) {
                    Timber.d("=====> onHotColdChoiceChanged product.id=${product.id} isHotChoice=${isHotChoice}")
                    product.isHotChoice = isHotChoice
                    executeAddProduct(product, quantity, onSuccess, onError)
                }

                override fun onHotColdChoiceDismissed(isHotChoice: Boolean?) {
                    Timber.d("=====> onHotColdChoiceDismissed isHotChoice=${isHotChoice}")
                    // A null choice means the dialog closed without a selection, so the product's
                    // row is refreshed to drop any pending state.
                    if (isHotChoice == null) {
                        productsAdapter?.refreshProductId(product.id)
                    }
                }

            }
            val hotColdChoiceDialog = HotColdChoiceDialog(context = requireContext(), product = product, hotColdChoiceListener = listener)
            hotColdChoiceDialog.show()
        } else {
            executeAddProduct(product, quantity, onSuccess, onError)
        }
    }

    /**
     * The mirror of executeAddProduct: formula categories take the product out of the cached
     * formula, and every other category removes it from the cart with the given callbacks.
     */
    override fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        Timber.d("=====> removeProduct product.id=${product.id} name=${product.name} quantity=${quantity}")
        if (isCategoryFormula()) {
            Timber.d("=====> isCategoryFormula=true")
            getFormulaId()?.let { formulaId ->
                Timber.d("=====> getFormulaId=${formulaId}")
                val formulaUpdated = FormulaCache.removeProductFromFormula(formulaId, product)
                Timber.d("====> removeProduct formulaUpdated=$formulaUpdated")
                // When the cache returns no formula after removal, an empty one is shown in both
                // the view and the header row.
                val formula = formulaUpdated ?: createFormula()
                binding?.formulaView?.updateFormula(formula)
                productsAdapter?.updateFormulaComposition(formula)
            }
        } else {
            cartViewModel.removeCartItemInternal(
                product = product,
                quantity = quantity,
                onSuccess = onSuccess,
                onError = onError,
                sourceOfAction = ProductSourceFactory.create(null, CategoryRepository.currentCategory)
            )
        }
    }

    /**
     * Opens the recommendations screen only when the category asks for it. It is reached after a
     * formula add succeeds and the fragment is still added.
     */
    fun showProductRecommendations(mainProductId: String) {
        Timber.d("=====> showProductRecommendations mainProductId.id=${mainProductId}")
        if (category?.shouldFetchProductRecommendations() == true) {
            val navigationAction = NavigationActions.productRecommendations(mainProductId = mainProductId)
            NavExtensions.navigateToDirections(this, navigationAction)
        }
    }

    override fun getFormulaId(): String? {
        return category?.formulaId
    }

    override fun getFormulaType(): FormulaType? {
        return category?.formulaType
    }

    override fun isCategoryFormula(): Boolean {
        // False when the category could not be found.
        return category?.isFormulaCategory() ?: false
    }

    /**
     * This method is called when the user clicks on a product.
     * It navigates to the product details.
     */
    override fun onProductClicked(product: Product) {
        Timber.d("=====> onProductClicked product.id=${product.id} name=${product.name}")
        // Navigation is skipped when the fragment has no context. The formula flag tells the
        // details screen that the product comes from a formula category.
        if (context != null) {
            val navigationAction = NavigationActions.productDetails(
                productId = product.id,
                isFormulaProduct = isCategoryFormula()
            )
            NavExtensions.navigateToDirections(this@BamProductsFragment, navigationAction)
        }
    }

    /**
     * Aligns the title row at adapter position position with the top of the list. When position is
     * -1 the title is not loaded yet, so the name is stored as pending and another page is
     * fetched.
     */
    private fun scrollToSubCategory(name: String, position: Int) {
        Timber.d("====> scrollToSubCategory name=${name} position=${position}")
        // A detached fragment has no list to scroll, which also ends the delayed retries below.
        if (isDetached) return
        Timber.d("====> scrollToPosition : $position")
        if (position != -1) {

            // Verify if the view is visible in the visible area of the screen
            // If not, scroll towards it and add a scroll listener that aligns the title once reached
            val outRect = Rect()
            // A list that is not on screen has no usable top edge yet, so this method calls itself
            // again every 150 ms until it is visible.
            if (binding?.recyclerView?.getGlobalVisibleRect(outRect) == false) {
                // The list is not visible yet: retry after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    scrollToSubCategory(name, position)
                }, 150)
                return
            }

            binding?.recyclerView?.getGlobalVisibleRect(outRect)
            Timber.d("======> recyclerViewVisibleRect top=${outRect.top}")
            var isViewVisibleInViewport = false

            val childCount = binding?.recyclerView?.layoutManager?.childCount ?: 0

            // Each child's tag holds its adapter position. The matching child is scrolled by the
            // gap between its top and the list's top. For example, a list top of 200 and a child
            // top of 350 give scrollBy(0, 150).
            for (i in 0..childCount) {
                val childAt = binding?.recyclerView?.layoutManager?.getChildAt(i)
                if (childAt != null && childAt.tag.toString().toInt() == position) {
                    val outItemRect = Rect()
                    childAt.getGlobalVisibleRect(outItemRect)
                    if (outItemRect.top > outRect.top) {
                        val scrollDiff = outItemRect.top - outRect.top
                        binding?.recyclerView?.scrollBy(0, scrollDiff)
                    } else if (outItemRect.top < outRect.top) {
                        val scrollDiff = outRect.top - outItemRect.top
                        binding?.recyclerView?.scrollBy(0, -scrollDiff)
                    }
                    isViewVisibleInViewport = true
                }
            }
            Timber.d("======> isViewVisibleInViewport=$isViewVisibleInViewport")

            // When the title row is off screen, a TagScrollListener is added with the list's top
            // as its offset. Position 0 is reached by scrolling up a large distance, which
            // RecyclerView stops at the top; any other position is reached with a smooth scroll.
            if (isViewVisibleInViewport == false) {
                val tagScrollListener = TagScrollListener(
                    tag = position.toString(),
                    offset = outRect.top
                )
                binding?.recyclerView?.addOnScrollListener(tagScrollListener)
                if (position == 0) {
                    binding?.recyclerView?.scrollBy(0, -900000)
                } else {
                    binding?.recyclerView?.smoothScrollToPosition(position)
                }
            }

        } else if (productViewModel.isCacheAvailable()) {
            // Sub-category not in the list yet: remember it and load the next page
            showLoading()
            productViewModel.setPendingCategoryName(name)
            productViewModel.fetchNextPage()
        }
    }

    //=================================================
    // Fragment lifecycle
    //=================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lateinit view models must be set here, because onViewCreated and every later
        // callback read them. This fragment therefore needs a host activity and a parent fragment.
        activity?.let {
            cartViewModel = ViewModelProvider(it).get(CartViewModel::class)
        }
        parentFragment?.let {
            productViewModel = ViewModelProvider(it).get(ProductViewModel::class)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base class owns the binding through _binding; binding is read as nullable everywhere
        // after this point.
        _binding = FormulaListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before the observers, because they read the adapter and the grid it
        // installs.
        init()
        CartHelper.bindCart(this, cartViewModel)

        // A pending search name is handed to the view model only by the page for the current
        // category, and is then cleared so sibling pages do not also take it.
        val isCurrentCategory = (categoryId == CategoryRepository.currentCategory?.id)
        if (isCurrentCategory && AppState.currentSearch != null) {
            productViewModel.setPendingCategoryName(AppState.currentSearch!!)
            AppState.currentSearch = null
        }

        // Each cart error is wrapped as an event, so contentIfNotHandled shows its dialog only
        // once, even after the observer is attached again.
        cartViewModel.cartError.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { alertMessage ->
                AppDialogs.showErrorDialog(requireContext(), getString(R.string.error), alertMessage.error)
            }
        }
        cartViewModel.itemWarning.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { warning ->
                AppDialogs.showDeliveryWarningDialog(
                    requireContext(),
                    warning.popinTitle,
                    warning.popinText1,
                    warning.popinText2,
                    warning.popinText3,
                    null
                )
            }
        }

        // The view model emits sub-category names. The adapter turns each name into a title
        // position, or -1 when the title is not loaded, and scrollToSubCategory handles both
        // cases.
        productViewModel.navigationEvents.observe(viewLifecycleOwner) { navigationEvent ->
            navigationEvent.contentIfNotHandled?.let {
                Timber.d("====> scrollToEvent : ${it}")
                productsAdapter?.let { adapter ->
                    val position = adapter.indexOfSubCategory(it)
                    scrollToSubCategory(it, position)
                }
            }
        }

        // Local to this view creation: the saved scroll position is restored at most once per
        // view, on the first emission for the current category.
        var isScrollToTopNeeded = false
        productViewModel.products.observe(viewLifecycleOwner) { results ->
            Timber.d("=====>  productViewModel.products.observe size=${results?.size} hashcode=${hashCode()}")

            // Every emission ends the loading state, both the parent's progress and this list's
            // dimming.
            categoryViewPagerFragment?.hideProgress()
            showContent()
            if (results?.isNotEmpty() == true) {
                productsAdapter?.let { productsAdapter ->

                    if (productsAdapter.getSize() == 0 && isCategoryFormula()) {
                        var f = createFormula()
                        getFormulaId()?.let { id ->
                            FormulaCache.findFormula(id)?.let {
                                f = it
                            }
                        }
                        productsAdapter.addAll(
                            listOf(
                                ProductListItem(
                                    isFormulaComposition = true,
                                    formula = f,
                                    formulaListener = binding?.formulaView?.listener
                                )
                            )
                        )
                    }

                    val lastItem = productsAdapter.findLastProductItem()
                    // Title rows are used when the category has children, or when its parent has
                    // children, which means it has siblings.
                    val hasMultipleCategories = category?.children?.isNotEmpty() == true
                            || category?.parent?.children?.isNotEmpty() == true
                    productsAdapter.addAll(insertCategoryDivider(results, lastItem, hasMultipleCategories))
                    // A product waiting to be added to the cart is added as soon as a page
                    // containing it arrives. It is cleared on success and on error alike, so it is
                    // tried only once.
                    if (productViewModel.isPendingProductInList()) {
                        Timber.d("=====> productViewModel.hasProductPendingForAdditionToCart()")
                        val productToAddToCart = productViewModel.findPendingProduct()!!

                        cartViewModel.addCartItemInternal(
                            product = productToAddToCart,
                            quantity = 1,
                            onSuccess = {
                                Timber.d("=====> addProductToCart success")
                                productViewModel.clearPendingProductForCart()
                            },
                            onError = {
                                Timber.d("=====> addProductToCart error")
                                productViewModel.clearPendingProductForCart()
                            },
                            sourceOfAction = ProductSourceFactory.create(null, CategoryRepository.currentCategory)
                        )
                    }
                    Timber.d("=====> all categories = ${productsAdapter.getSubCatTitlePositions().keys.joinToString()} hashcode=${hashCode()}")
                }
            } else {
                // An empty or null result clears the list and resets the endless listener's paging
                // state, so paging starts again from the first page.
                productsAdapter?.clear()
                scrollListener?.resetState()
            }

            results?.let { products ->
                val isFirstPage = products.size <= 20
                Timber.d("=====> isFirstPage=${isFirstPage}")
                if (isFirstPage) {
                    activity?.let { activity2 ->
                        AnalyticsTracker.trackPageCategory(
                            activity2,
                            category,
                            MemberRepository.currentMember(),
                            products.subList(0, kotlin.math.min(3, products.size))
                        )
                    }
                }
            }
            // Only the first emission for the current category can restore the scroll position,
            // and only after back navigation. The saved state is cleared once used, so it is
            // restored at most once.
            if (!isScrollToTopNeeded && categoryId == CategoryRepository.currentCategory?.id) {
                isScrollToTopNeeded = true
                if (isComingFromBackNavigation) {
                    CategoryRepository.currentCategory?.getLastScrollState()?.let {
                        Timber.d("====> is coming from back action, restore scroll position")
                        binding?.recyclerView?.layoutManager?.onRestoreInstanceState(it)
                        CategoryRepository.currentCategory?.setLastScrollState(null)
                        selectVisibleSubCategory()
                    }
                } else {
                    Timber.d("====> category_list is not coming from back action, scroll to top")
                }
            } else {
                Timber.d("====> category_list is not this fragment category, do not scroll to top")
                productViewModel.applyPendingCategory()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("===> onResume hashcode=${hashCode()} getCategoryId=${categoryId}")
        // Paging and tab syncing start only while the page is resumed.
        registerScrollListener()
        // The emitted count and the adapter's product count are only compared and logged; nothing
        // is corrected here.
        val productsSize = productViewModel.products.value?.size
        val adapterProductsSize = productsAdapter?.countNonSeparatorItems()

        if (productsSize != null
            && adapterProductsSize != null
            && productsSize != adapterProductsSize) {
            Timber.d("=====> PRODUCTS_ERROR")
        }
        Timber.d("=====> productsSize=$productsSize adapterProductsSize=$adapterProductsSize")
        // Added on every resume and removed in onPause, so only one quantity observer is active at
        // a time. Each change redraws every row so the shown quantities match the cart.
        cartViewModel.cartItemQuantities.observe(viewLifecycleOwner) {
            Timber.d("=====> cartItemLocalQuantityEvent ${it.content}")
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        Timber.d("===> onPause hashcode=${hashCode()}")
        super.onPause()
        // Stops paging and tab syncing while another page or screen is in front.
        unregisterScrollListener()
        CategoryRepository.currentCategory?.let {
            // Only the page for the current category records its scroll state, which the first
            // products emission reads back after back navigation.
            if (categoryId == it.id) {
                it.setLastScrollState(this.scrollState)
            }
        }
        cartViewModel.cartItemQuantities.removeObservers(viewLifecycleOwner)
    }

    override fun onStop() {
        Timber.d("=====> onStop hashcode=${hashCode()} getCategoryId=${categoryId} category.name=${category?.name}")
        super.onStop()
    }

    override fun onDestroyView() {
        Timber.d("=====> onDestroyView hashcode=${hashCode()} getCategoryId=${categoryId} category.name=${category?.name}")

        // The listener holds the old view's layout manager, so it is dropped with the view. init
        // builds a new one for the next view.
        scrollListener = null
        cartViewModel.cartError.removeObservers(viewLifecycleOwner)
        productViewModel.navigationEvents.removeObservers(viewLifecycleOwner)
        productViewModel.products.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onDestroy() {
        Timber.d("=====> onDestroy hashcode=${hashCode()} getCategoryId=${categoryId} category.name=${category?.name}")
        super.onDestroy()
    }

    private fun unregisterScrollListener() {
        scrollListener?.let { binding?.recyclerView?.removeOnScrollListener(it) }
    }
}
