/*
 * Shows a list of products in a RecyclerView, each row a vertical product item whose quantity
 * button drives cart changes. The adapter keeps its own mutable copy of the product list. It also
 * remembers the RecyclerView it is attached to, so it can find on-screen rows by product id.
 * Quantity presses come back to the adapter through ProductQuantityHandler, because the adapter is
 * itself the CartController. It forwards add and remove requests to the ProductActionListener, and
 * it dims or restores a visible row while a product is loading. Replacing or clearing the list
 * redraws every row, while refreshProduct redraws one.
 */
package com.renravia.labellevie.ui.products

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartManager
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.components.productItem.ProductItemVerticalView
import app.products3.CartController
import app.products3.ProductQuantityHandler
import app.recycler.BaseViewHolder
import com.renravia.labellevie.R
import timber.log.Timber

class ProductListAdapter(
    originalList: List<Product>,
    val listener: ProductActionListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CartController {

    /**
     * A copy of the constructor list, so the later clear and addAll in setItems never touch the
     * caller's list.
     */
    private var products = originalList.toMutableList()

    /**
     * Set only while the adapter is attached; while it is null, the loading callbacks skip row
     * lookups and alpha changes.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Finds the product item view inside a row's layout by id. When the layout has no such view it
     * returns null, and bindProduct then binds nothing.
     */
    private class ProductItemWrapper(val itemView: View) {
        fun getProductItemView(): ProductItemVerticalView? {
            return itemView.findViewById(R.id.productItemView)
        }
    }

    fun setItems(items: List<Product>) {
        Timber.d("====> addAll items.size=${items.size} thread=${Thread.currentThread().name} hashcode=${hashCode()}")
        // Empties and refills the same list in place. Because no per-item diff is computed,
        // notifyDataSetChanged then rebinds every row.
        products.clear()
        products.addAll(items)
        notifyDataSetChanged()
    }

    fun clearItems() {
        Timber.d("====> clear thread=${Thread.currentThread().name}")
        products = ArrayList()
        notifyDataSetChanged()
    }

    fun getProductCount(): Int = products.size

    override fun getItemCount(): Int = products.size

    /**
     * Returns -1 when no product has this id; with duplicate ids the first match wins.
     */
    private fun indexOfProductId(productId: String): Int {
        val index: Int = products.indexOfFirst { it.id == productId }
        return index
    }

    /**
     * Returns -1 when the adapter is not attached or no layout manager is set. Otherwise it
     * returns the adapter position of the topmost visible row, which requires the layout manager
     * to be a GridLayoutManager.
     */
    private fun getFirstVisiblePosition(): Int {
        return recyclerView?.layoutManager?.let {
            (recyclerView!!.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        } ?: -1
    }

    /**
     * Maps an adapter position to an on-screen child by offsetting from the first visible
     * position. With first visible 12 and index 14, the child at offset 2 is returned. When no
     * child matches, it returns null, so rows that are not laid out are left alone.
     */
    private fun findViewAtPosition(index: Int): View? {
        var view: View? = null

        val childCount = recyclerView?.childCount ?: 0

        val firstVisiblePosition = getFirstVisiblePosition()
        for (inc in 0 until childCount) {
            if ((firstVisiblePosition + inc) == index) {
                view = recyclerView?.getChildAt(inc)
            }
        }

        return view
    }

    interface ProductActionListener {
        fun onProductClicked(product: Product)

        fun addProduct(
            product: Product,
            quantity: Int,
            onSuccess: () -> Unit,
            onError: () -> Unit,
        )

        fun removeProduct(
            product: Product,
            quantity: Int,
            onSuccess: () -> Unit,
            onError: () -> Unit,
        )
    }

    /**
     * Every row uses one view type, the layout resource id, which onCreateViewHolder passes on to
     * ProductViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.itemProductVertical
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(parent, viewType)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so the cart loading callbacks can reach rows on screen.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Cleared on detach so the adapter no longer touches a RecyclerView it has left.
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    inner class ProductViewHolder(
        private val parentView: ViewGroup,
        viewType: Int,
    ) : BaseViewHolder<Any?>(parentView, viewType) {
        private val itemWrapper: ProductItemWrapper = ProductItemWrapper(itemView = itemView)

        /**
         * Tags the row with its position as a string, then fills the item view with the product
         * and its quantity from CartManager. It also attaches a new ProductQuantityHandler tied to
         * this adapter, so button presses come back to addProduct and removeProduct.
         */
        fun bindProduct(item: Product, position: Int) {
            itemView.tag = position.toString()
            ensureUnitLabel()

            Timber.d("====> onBind product.id=${item.id}")
            val productItemView = itemWrapper.getProductItemView() ?: return
            productItemView.run {
                // Reset on every bind, because holders are reused across products.
                this.setSelectMode(false)
                setData(item)
                quantityInCart = CartManager.getLocalQuantityOf(item)
                setOnClickListener {
                    listener?.onProductClicked(item)
                }

                setUnitVisible(true)

                // A fresh handler is set on each bind, so a reused row always reports the product
                // it now shows.
                productQuantityButton.setListener(
                    ProductQuantityHandler(
                        cartController = this@ProductListAdapter,
                        product = item,
                        null,
                        null,
                    )
                )
            }
        }

        private var unitLabel: String? = null

        // The unit label is only loaded once per view holder
        private fun ensureUnitLabel() {
            if (itemView.context != null && unitLabel == null) {
                unitLabel = itemView.context.resources.getString(R.string.unitLabel)
            }
        }

        override fun onClick(v: View) {
            // currentItem() comes from BaseViewHolder; when it gives null, nothing is reported.
            val item: Product? = currentItem() as Product?

            if (item != null) {
                listener?.onProductClicked(item)
            }
        }

        override fun bind(item: Any?, position: Int) {
            bindProduct(item as Product, position)
        }
    }

    fun bindViewHolder(holder: ProductViewHolder, position: Int) {
        // The product is read by position from the adapter's current list.
        holder.bindItem(products[position], position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder is built by onCreateViewHolder as a ProductViewHolder, so this cast holds.
        val productViewHolder = holder as ProductViewHolder
        bindViewHolder(productViewHolder, position)
    }

    fun refreshProduct(productId: String) {
        Timber.d("====> refreshProductId productId=$productId")

        // Only the row holding this product is rebound; unknown ids are ignored.
        val index = indexOfProductId(productId)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    override fun addProduct(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit,
    ) {
        // Reached from ProductQuantityHandler through CartController. The adapter does no cart
        // work itself and passes the callbacks on untouched, so with a null listener neither
        // onSuccess nor onError runs.
        Timber.d("====> addProduct product.id=${product.id} quantity=$quantity")
        listener?.addProduct(
            product = product,
            quantity = quantity,
            onSuccess = onSuccess,
            onError = onError,
        )
    }

    override fun removeProduct(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit,
    ) {
        // Same forwarding as addProduct, for removals.
        listener?.removeProduct(
            product = product,
            quantity = quantity,
            onSuccess = onSuccess,
            onError = onError,
        )
    }

    override fun onProductLoading(productId: String) {
        Timber.d("====> onProductLoading product.id=$productId")

        // Dims the product's row to half opacity while a cart change is pending; only a row that
        // findViewAtPosition locates on screen is changed.
        val index = indexOfProductId(productId = productId)

        if (recyclerView != null) {
            val itemView: View? = findViewAtPosition(index = index)
            itemView?.alpha = 0.5f
        }
    }

    override fun onProductLoaded(productId: String) {
        Timber.d("====> onProductLoaded product.id=$productId")

        // Restores full opacity on the product's row, found the same way as in onProductLoading.
        val index = indexOfProductId(productId = productId)

        if (recyclerView != null) {
            val itemView: View? = findViewAtPosition(index = index)
            itemView?.alpha = 1f
        }
    }
}
