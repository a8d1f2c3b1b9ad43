/*
 * Shows a mixed list of products, recipes, order products, order categories and title separators
 * in a RecyclerView, as a grid or a vertical list. The adapter keeps its own mutable list of
 * ListItem. Each item's kind flags pick a layout id, which also serves as the view type. The inner
 * CollectionItemViewHolder then binds only the views that layout contains. Cart actions from the
 * rows are forwarded to the listener through the CartController methods, and onProductLoading and
 * onProductLoaded dim and restore the on-screen row of a product while a cart change is pending.
 * The RecyclerView reference kept between attach and detach is what lets the adapter find those
 * rows.
 */
package com.renravia.labellevie.ui.pages.collectionitems

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartManager
import checkout.CollectionItem
import app.products3.CartController
import app.products3.ProductQuantityHandler
import app.recycler.BaseViewHolder
import com.renravia.labellevie.R
import app.util2.AppUtils
import app.util2.loadFirstImage
import app.util2.loadImage
import app.util2.setTextIfEnabled
import com.bumptech.glide.Glide
import com.renravia.labellevie.App
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.OrderProduct
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.components.productItem.ProductItemHorizontalView
import com.renravia.labellevie.ui.pages.orders.OrderQuantityView
import com.renravia.labellevie.ui.products.ProductCartQuantityView
import timber.log.Timber

/**
 * isGrid is fixed at construction and must match the layout manager set on the RecyclerView,
 * because firstVisiblePosition casts to GridLayoutManager when it is true. originalList is copied,
 * so later changes to the caller's list do not reach the adapter.
 */
class CollectionItemsAdapter(val isGrid: Boolean = false,
                             originalList:List<ListItem> = listOf(),
                             var listener: CollectionItemsListener? = null):
    RecyclerView.Adapter<CollectionItemsAdapter.CollectionItemViewHolder>(), CartController {



    /**
     * Only appendItems changes this list in place. replaceItems and clearItems swap in a new list,
     * and each change is followed by notifyDataSetChanged.
     */
    private var items: MutableList<ListItem> = originalList.toMutableList()
    /**
     * Set only while attached, and null otherwise. While it is null, the row lookups in
     * onProductLoading and onProductLoaded do nothing.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Gives how many 40dp thumbnails fit across the screen, computed once on first use. If
     * dpToPx(40) returned 120 on a 1080-pixel-wide screen, the count would be 9. It is 0 when
     * there is no App instance or context, and then order rows show no thumbnails.
     */
    private val columnCount by lazy {
        App.getInstance()?.applicationContext?.let { AppUtils.getScreenWidth(it)/AppUtils.dpToPx(40) } ?: 0
    }

    /**
     * Returns -1 when the adapter is detached or no layout manager is set. Both branches call the
     * same method, because GridLayoutManager is a subclass of LinearLayoutManager.
     */
    private fun firstVisiblePosition() =
            recyclerView?.layoutManager?.let { if (isGrid) (it as GridLayoutManager).findFirstVisibleItemPosition() else (it as LinearLayoutManager).findFirstVisibleItemPosition() } ?: -1

    /**
     * Maps an adapter position to a child of the RecyclerView by its offset from the first visible
     * position. With first visible 10 and position 12, child 2 is returned. It returns null when
     * the position is off screen or is -1.
     */
    private fun findViewAt(position: Int): View? {
        val count = recyclerView?.childCount ?: 0
        val firstVisible = firstVisiblePosition()
        var result:View? = null
        for(i in 0 until count) {
            if(firstVisible + i == position)
                result = recyclerView?.getChildAt(i)
        }
        return result
    }

    /**
     * Returns the index of the first item whose product has this id, or -1. Items with no product
     * never match.
     */
    private fun indexOfProductId(productId: String): Int {

        val item = items.firstOrNull {
            it.product?.id == productId
        }
        return if(item != null) {
            items.indexOf(item)
        } else {
            -1
        }
    }

    /**
     * Dims the product's row to half opacity while a cart change runs. onProductLoaded restores
     * full opacity. A product that is not visible is left unchanged.
     */
    override fun onProductLoading(productId: String) {

        Timber.d("====> onProductLoading product.id=$productId")
        val index = indexOfProductId(productId)

        recyclerView?.let {
            val view = findViewAt(index)
            view?.alpha = 0.5f
        }
    }

    /**
     * Forwards to the listener. With no listener, the callbacks never run.
     */
    override fun addProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        listener?.addProduct(product, quantity, onSuccess, onError)
    }

    override fun onProductLoaded(productId: String) {

        Timber.d("====> onProductLoaded product.id=$productId")
        val index = indexOfProductId(productId)

        recyclerView?.let {
            val view = findViewAt(index)
            view?.alpha = 1.0f
        }
    }

    /**
     * The new items are added after the current last one, and the whole list is redrawn.
     */
    fun appendItems(pItems: List<ListItem>) {
        Timber.d("====> addAll pItems.size=${pItems.size} thread=${Thread.currentThread().name}")
        items.addAll(pItems)
        notifyDataSetChanged()
    }

    /**
     * Assigns a new empty list instead of clearing the old one, so a list given to the constructor
     * is never emptied.
     */
    fun  clearItems() {
        Timber.d("====> clear thread=${Thread.currentThread().name}")
        items = ArrayList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The layout resource id doubles as the view type and is passed to onCreateViewHolder and the
     * holder. The flags are tested in this order, so the first true flag wins. For example, an
     * item that is both a product and a recipe gets a product layout. An item with no flag set
     * gets -1.
     */
    override fun getItemViewType(position: Int): Int {

        val item = items[position]
        return when{
            item.isProduct -> if(isGrid) { R.layout.productGridItem } else { R.layout.productListItem }
            item.isRecipe -> R.layout.recipeItem
            item.isOrderProduct -> R.layout.orderProductItem
            item.isTitleSeparator -> if(isGrid) { R.layout.titleGridItem } else { R.layout.titleListItem }
            item.isOrderCategory -> R.layout.orderCategoryItem
            else -> -1
        }
    }

    /**
     * Returns the index of the first title separator with this exact title, or -1. The return
     * inside the inline forEachIndexed leaves the whole method.
     */
    fun indexOfTitle(name: String): Int {
        items.forEachIndexed { index, item ->
            if(item.isTitleSeparator && item.title == name) {
                return index
            }
        }
        return -1
    }


    /**
     * Same result as items.firstOrNull(): null for an empty list.
     */
    fun getFirstItem(): ListItem? {

        if(items.size > 0) {
            return items.first()
        }
        return null
    }

    /** The item shown last, null while the list is empty; a new page is added after it. */
    fun lastItem(): ListItem? = items.lastOrNull()

    /**
     * Keeps the RecyclerView so rows can be looked up by position.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Clears the reference before calling super, so the adapter keeps no view after detaching.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: CollectionItemViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionItemViewHolder {
        return CollectionItemViewHolder(parent, viewType)
    }

    /**
     * Forwards to the listener, like addProduct.
     */
    override fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        listener?.removeProduct(product, quantity, onSuccess, onError)
    }

    /**
     * Replaces all items with a copy of pItems.
     */
    fun replaceItems(pItems: List<ListItem>) {
        items = pItems.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Inner class, so it can read isGrid, columnCount and listener and call the adapter's
     * CartController methods. Holders are reused across items, so each bind method sets the
     * visibility of every view it manages.
     */
    inner class CollectionItemViewHolder(private val parentGroup: ViewGroup, viewType: Int): BaseViewHolder<Any?>(parentGroup, viewType) {

        /**
         * Looked up once per holder. Views that the inflated layout lacks stay null, and each bind
         * method skips them through safe calls.
         */
        private val views: ItemViews = ItemViews(itemView)
        /**
         * The string resource used to format the original price, cached for this holder by
         * initOriginalPriceFormat.
         */
        private var originalPriceFormat: String? = null

        /**
         * Int.MIN_VALUE is Glide's original-size marker, so the bitmap is loaded without resizing
         * to the view. Any exception thrown while starting the load is printed and the row keeps
         * its previous image.
         */
        private fun loadRecipeImage(url: String) {
            try {
                views.recipeImageView?.let {
                    Glide.with(itemView.context)
                            .asBitmap()
                            .override(Int.MIN_VALUE)
                            .load(url)
                            .into(it)
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Removes the previous item's thumbnails before adding new ones, because the layout
         * belongs to a reused holder. Null pictures are dropped before the count limit applies.
         */
        private fun bindOrderItem(item: ListItem) {

            views.orderTitleView?.text = item.title

            views.thumbnailsLayout?.let { layout ->

                layout.removeAllViews()
                val context = itemView.context
                // keeps at most columnCount thumbnails
                val thumbnails = item.order?.products?.map { it.picture }?.filterNotNull()
                        ?.let { it.subList(0, it.size.coerceAtMost(columnCount)) } ?: listOf()
                // With 5 pictures and columnCount 9, the end index is min(5, 9) = 5,
                // so 5 thumbnails are added. With 0 pictures none are added. INVISIBLE keeps
                // the row's height, and the return leaves bindOrderItem.
                OrderThumbsAdapter(context, thumbnails).let {
                    if (it.count == 0) {
                        layout.visibility = View.INVISIBLE
                        return
                    }
                    layout.visibility = View.VISIBLE
                    for (i in 0 until it.count) {
                        layout.addView(it.getView(i, null, layout))
                    }
                }
            }

        }

        /**
         * isOrderPayed receives the item's canAddToCart flag. When it is true, a product with id
         * "0" shows no controls. A stock quantity of 0 shows the out-of-stock label. Any other
         * product gets a quantity picker and an add button. When it is false, only the "n x "
         * label can show, and only for quantities above 1. The price uses two decimals with the
         * default locale.
         */
        private fun bindOrderProduct(product: OrderProduct, isOrderPayed:Boolean) {

            Timber.d("====> bindOrderProduct name=${product.name} stockQuantity: ${product.stockQuantity}")
            views.nameView?.text = product.name
            views.priceView?.text = String.format("%.2f €", product.amount)
            views.imageView?.let {
                it.setImageDrawable(null)
                it.loadImage(product.picture)
            }
            views.originalPriceContainer?.visibility = View.GONE
            views.saleLabelView?.visibility = View.GONE

            if (isOrderPayed) {
                views.addToCartQuantityView?.visibility = View.GONE
                if(product.id == "0") {
                    views.outOfStockView?.visibility = View.GONE
                    views.orderQuantityView?.visibility = View.GONE
                    views.addButton?.visibility = View.GONE
                } else if(product.stockQuantity == 0) {
                    views.outOfStockView?.visibility = View.VISIBLE
                    views.orderQuantityView?.visibility = View.GONE
                    views.addButton?.visibility = View.GONE
                } else {
                    views.outOfStockView?.visibility = View.GONE
                    views.orderQuantityView?.visibility = View.VISIBLE
                    views.addButton?.visibility = View.VISIBLE
                    // The product is converted once per bind, and the click handler captures it.
                    val cartProduct = product.toProduct()
                    views.orderQuantityView?.orderProduct = product
                    views.addButton?.setOnClickListener {
                        addProduct(cartProduct, it)
                    }
                }
            } else {
                views.outOfStockView?.visibility = View.GONE
                views.orderQuantityView?.visibility = View.GONE
                views.addButton?.visibility = View.GONE
                if(product.addToCartQuantity > 1) {
                    views.addToCartQuantityView?.visibility = View.VISIBLE
                    views.addToCartQuantityView?.text = "${product.addToCartQuantity} x "
                } else {
                    views.addToCartQuantityView?.visibility = View.GONE
                }
            }
        }

        /**
         * Sends the quantity chosen in orderQuantityView, or 0 when that view is absent. The
         * success and error callbacks are empty, so the row does not change when the request ends.
         */
        private fun addProduct(product: Product, view: View?) {

            Timber.d("===> addProduct name = ${product.name}")
            addProduct(product, views.orderQuantityView?.getQuantity() ?: 0, {

            }, {
            })
        }
        /**
         * Used for products in list mode. The quantity shown comes from CartManager's local cart.
         * The adapter is passed to ProductQuantityHandler as the CartController, so the quantity
         * buttons act through the adapter's addProduct and removeProduct.
         */
        private fun bindProductItem(product: Product, isQuantityButtonsSmaller: Boolean) {
            views.productItemView?.let {
                it.setData(product)

                it.setQuantityInCart(CartManager.getLocalQuantityOf(product))

                it.setQuantityButtonsListener(ProductQuantityHandler(this@CollectionItemsAdapter, product))
                it.setQuantityButtonsSmaller(isQuantityButtonsSmaller)
            }
        }

        /**
         * Used for products in grid mode. The image is cleared first, so a reused holder does not
         * show the previous product while the new image loads.
         */
        private fun bindProductListing(product: Product) {

            views.nameView?.text = product.name
            views.priceView?.text = product.priceFormattedListing
            views.imageView?.let {
                it.setImageDrawable(null)
                it.loadFirstImage(product.pictureThumbnail, product.picture)

            }
            views.saleReasonView?.let { sreasonView ->

                sreasonView.setTextIfEnabled(product.isOnSale, product.saleReasonLabel)
            }

            // A product with no notation, or with a blank formatted weight price, has its weight
            // price view hidden.
            val notation = product.labelUnitNotationListing
            val weightPriceFormatted = notation?.formattedWeightPrice

            views.weightPriceView?.let {
                if(weightPriceFormatted.isNullOrBlank()) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                }
                it.text = weightPriceFormatted
            }

            if (product.isBio) {
                views.bioTag?.visibility = View.VISIBLE
            } else {
                views.bioTag?.visibility = View.GONE
            }


            // The sale rate is put into the saleRateFormat resource as text. The original price
            // appears only when originalPriceFormat was loaded. Setting paintFlags replaces all
            // other paint flags with strike-through.
            if(product.isOnSale) {

                views.saleLabelView?.visibility = View.VISIBLE
                val text = itemView.context.resources.getString(R.string.saleRateFormat)
                views.saleLabelView?.text = String.format(text, product.saleRate.toString())

                originalPriceFormat?.let {

                    views.originalPriceContainer?.visibility = View.VISIBLE
                    views.originalPriceView?.text = String.format(it, product.originalPriceRounded)
                    views.originalPriceView?.let { priceView -> priceView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG }
                } ?: run {
                    views.originalPriceContainer?.visibility = View.GONE
                }
            } else {
                views.originalPriceContainer?.visibility = View.GONE
                views.saleLabelView?.visibility = View.GONE
            }

            // The quantity view calls back into the adapter as its listener.
            views.cartQuantityView?.product = product
            views.cartQuantityView?.productQtyListener = this@CollectionItemsAdapter
        }

        /**
         * Only recipes that have a 400 preset thumbnail load an image. Others keep whatever image
         * the recipe view already shows.
         */
        private fun bindRecipe(recipe: Recipe) {
            Timber.d("=====> bindRecipe recipe=${recipe.name}")
            Timber.d("=====> bindRecipe recipeName view=${views.recipeNameView}")
            views.recipeNameView?.let{
                it.text = recipe.name
            }
            views.recipePriceView?.text = recipe.formatPrice()
            if(!recipe.isAvailable) {
                views.unavailableView?.visibility = View.VISIBLE
            } else {
                views.unavailableView?.visibility = View.GONE
            }
            recipe.presetsThumb?.preset400?.let { loadRecipeImage(it) }
        }

        /**
         * In grid mode, titleView is the row view itself cast to TextView. In list mode, the text
         * goes to subtitleView.
         */
        private fun bindTitleSeparator(listItem: ListItem, isGrid: Boolean) {
            Timber.d("=====> bindTitleSeparator")
            if (isGrid) {
                views.titleView?.text = listItem.title
            } else {
                views.subtitleView?.text = listItem.title
            }
        }

        /**
         * Reads the resource only once per holder. bindItem calls it before binding so
         * bindProductListing can use the cached format.
         */
        private fun initOriginalPriceFormat() {

            itemView.context?.let {

                if(originalPriceFormat == null) {
                    originalPriceFormat = it.resources.getString(R.string.originalPriceFormat)
                }
            }
        }
        /**
         * Entry point from BaseViewHolder. Data that is not a ListItem fails the cast with a
         * ClassCastException.
         */
        override fun bind(data: Any?, position: Int) {
            bindItem(data as ListItem, position)
        }

        /**
         * Only products, recipes and order categories react to clicks, and only when the matching
         * object is present. Title separators and order products do nothing.
         */
        override fun onClick(v: View) {
            (currentItem() as ListItem?)?.let {
                if (it.isProduct && it.product != null) {
                    listener?.onProductClicked(it.product)
                } else if (it.isRecipe) {
                    if (it.recipe != null) {
                        listener?.onRecipeClicked(it.recipe)
                    }
                } else if (it.isOrderCategory) {
                    if (it.order != null) {
                        listener?.onOrderCategoryClicked(it.order)
                    }
                }
            }

        }

        /**
         * The item is stored before binding, so onClick can read it back through currentItem().
         * The tag holds the position as text. Order products are tested before products, and a
         * null canAddToCart counts as false.
         */
        fun bindItem(item: ListItem, position: Int) {
            this.item = item

            itemView.tag = "$position"

            initOriginalPriceFormat()

            when {
                item.isOrderProduct -> {
                    item.orderProduct?.let { bindOrderProduct(it, item.canAddToCart ?: false) }
                }
                item.isProduct -> {
                    if (isGrid) {
                        item.product?.let { bindProductListing(it) }
                    } else{
                        item.product?.let { bindProductItem(it, item.isProductQuantityButtonsSmaller) }
                    }
                }
                item.isRecipe -> {
                    item.recipe?.let { bindRecipe(it) }
                }
                item.isTitleSeparator -> {
                    bindTitleSeparator(item, isGrid)
                }
                item.isOrderCategory -> {
                    bindOrderItem(item)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Changes stockQuantity on the OrderProduct objects already held by the items. The list itself
     * is not replaced, and notifyDataSetChanged redraws the rows. An item with no matching stock
     * entry, or whose stock entry has no stock quantity, keeps its current value.
     */
    fun updateStockQuantity(items: List<CollectionItem>) {

        Timber.d("=====> updateStockQuantity")

        // stock items are matched on the order product id
        this.items.filter { it.isProduct && it.product != null }.map { listItem ->
            items.firstOrNull { stockItem -> stockItem.product?.id == listItem.orderProduct?.id }?.let { stockItem ->

                Timber.d("=====> updateStockQuantity product.id=${stockItem.product?.id} stock=${stockItem.product?.stockQuantity} quantityBought=${listItem.orderProduct?.quantityBought} addToCartQuantity=${listItem.orderProduct?.addToCartQuantity}")
                stockItem.product?.stockQuantity?.let { stockQuantity -> listItem.orderProduct?.stockQuantity = stockQuantity }
            }
            listItem
        }
        this.items.filter { it.isOrderProduct && it.orderProduct != null }.map { listItem ->
            items.firstOrNull { stockItem -> stockItem.product?.id == listItem.orderProduct?.id }?.let { stockItem ->

                Timber.d("=====> updateStockQuantity product.id=${stockItem.product?.id} stock=${stockItem.product?.stockQuantity} quantityBought=${listItem.orderProduct?.quantityBought} addToCartQuantity=${listItem.orderProduct?.addToCartQuantity}")
                stockItem.product?.stockQuantity?.let { stockQuantity -> listItem.orderProduct?.stockQuantity = stockQuantity }
            }
            listItem
        }

        notifyDataSetChanged()
    }

    /**
     * Looks up every view id any row layout may use. An id missing from the inflated layout gives
     * null.
     */
    private class ItemViews(itemView: View){

        val addButton: Button? = itemView.findViewById(R.id.addButton)
        val bioTag:TextView? = itemView.findViewById(R.id.bioTag)
        val orderQuantityView: OrderQuantityView? = itemView.findViewById(R.id.orderQuantityView)
        /**
         * Set only when the row's root view is itself a TextView, as the title separator rows use
         * it.
         */
        val titleView: TextView? = itemView as? TextView?
        val outOfStockView: TextView? = itemView.findViewById(R.id.outOfStockView)
        val nameView: TextView? = itemView.findViewById(R.id.nameView)
        val orderTitleView: TextView? = itemView.findViewById(R.id.orderTitleView)
        val addToCartQuantityView: TextView? = itemView.findViewById(R.id.addToCartQuantityView)
        val thumbnailsLayout: LinearLayout? = itemView.findViewById(R.id.thumbnailsLayout)
        val originalPriceView:TextView? = itemView.findViewById(R.id.originalPriceView)
        val originalPriceContainer: LinearLayout? = itemView.findViewById(R.id.originalPriceContainer)
        val priceView:TextView? = itemView.findViewById(R.id.priceView)
        val weightPriceView:TextView? = itemView.findViewById(R.id.weightPriceView)
        val cartQuantityView:ProductCartQuantityView? = itemView.findViewById(R.id.cartQuantityView)
        val productItemView: ProductItemHorizontalView? = itemView.findViewById(R.id.productItemView)
        val saleLabelView:TextView? = itemView.findViewById(R.id.saleLabelView)
        val imageView: ImageView? = itemView.findViewById(R.id.imageView)
        val recipeNameView:TextView? = itemView.findViewById(R.id.recipeName)
        val recipePriceView:TextView? = itemView.findViewById(R.id.recipePrice)
        val unavailableView:TextView? = itemView.findViewById(R.id.recipeUnavailable)
        val recipeImageView:ImageView? = itemView.findViewById(R.id.recipeImage)
        val subtitleView:TextView? = itemView.findViewById(R.id.subtitleView)
        val saleReasonView:TextView? = itemView.findViewById(R.id.saleReasonView)
    }

    /**
     * A BaseAdapter used only to build thumbnail views by hand inside bindOrderItem, not attached
     * to an AdapterView. It is called with a null convertView, so each call inflates a new view.
     */
    class OrderThumbsAdapter(private val context: Context,
                             private val orderThumbs: List<String?>): BaseAdapter() {
        override fun getCount(): Int {
            return orderThumbs.size
        }

        override fun getItem(position: Int): Any? {
            return orderThumbs[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Shows the default thumbnail while a picture loads. Glide also uses that placeholder when
         * the url is null.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.orderThumbItem, parent, false)
            val imageView: ImageView? = view.findViewById(R.id.thumbImageView)

            imageView?.let {
                val url = getItem(position)
                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.defaultThumb)
                        .into(it)
            }

            return view
        }

    }

    /**
     * One class for every row kind. Callers set exactly one of the is-flags together with its
     * matching object. Every field has a default, so each row sets only the fields it needs.
     */
    data class ListItem(val title: String = "", 
                        val isTitleSeparator: Boolean = false, 
                        val isProduct: Boolean = false, 
                        val isProductQuantityButtonsSmaller: Boolean = false, 
                        val product: Product? = null, 
                        val orderQuantity: Int? = null,
                        val isOrderProduct: Boolean = false, 
                        val orderProduct: OrderProduct? = null, 
                        val isOrderCategory: Boolean = false, 
                        val order: Order? = null,
                        val canAddToCart: Boolean? = null,
                        val isRecipe: Boolean = false, 
                        val recipe: Recipe? = null,
                        val categoryName: String? = null,
                        val isLastItem: Boolean = false)


    /**
     * Only addProduct and removeProduct must be implemented. The three click callbacks do nothing
     * by default.
     */
    interface CollectionItemsListener {

        fun addProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit)
        fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit)
        fun onProductClicked(product: Product) {}
        fun onRecipeClicked(recipe: Recipe) {}
        fun onOrderCategoryClicked(order: Order) {}
    }
}
