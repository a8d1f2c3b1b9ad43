package com.renravia.labellevie.ui.pages.favorite.products

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.components.productItem.ProductItemView
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons

/**
 * Holds its own copy of the products; quantity taps are not applied here but forwarded to the
 * listener with the product that row shows.
 */
class FavoriteProductsAdapter(private val listener: QuantityListener) : RecyclerView.Adapter<FavoriteProductsAdapter.ProductViewHolder>() {
    private val products = ArrayList<Product>()

    /**
     * Binds product to the view
     * @param holder ProductViewHolder
     * @param position Int
     */
    private fun bindProduct(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        val productItemView = holder.productItemView

        productItemView.setProduct(product)
        // A fresh listener is set on every bind, so a recycled view reports the product at its
        // current position, not one it showed earlier.
        productItemView.productQuantityButtonsListener = object : ProductQuantityButtons.QuantityChangeListener {
            override fun onMinusClicked() {
                listener.onIncrease(product)
            }

            override fun onPlusClicked() {
                listener.onDecrease(product)
            }

            override fun onQuantityReset() {
            }
        }
    }

    /**
     * onCreateViewHolder is invoked when the RecyclerView needs to create a new ViewHolder
     * @param parent ViewGroup
     * @param viewType Int
     * @return ProductViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val context = parent.context

        return ProductViewHolder(ProductItemView(context))
    }

    /**
     * Sets products list
     * @param items List<Product>
     */
    fun setProducts(items: List<Product>) {
        // Items are copied into the internal list, so later changes to the caller's list have no
        // effect until setProducts is called again; an empty list clears the adapter.
        products.apply {
            clear()
            addAll(items)
        }

        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged()
    }

    /**
     * onBindViewHolder is called when the RecyclerView needs to bind a product to a ViewHolder
     * @param holder ProductViewHolder
     * @param position Int
     */
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        bindProduct(holder, position)
    }

    override fun getItemCount() = products.size

    interface QuantityListener {
        fun onIncrease(product: Product)
        fun onDecrease(product: Product)
    }

    class ProductViewHolder(val productItemView: ProductItemView) : RecyclerView.ViewHolder(productItemView)
}
