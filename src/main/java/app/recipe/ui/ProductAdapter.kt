/*
 * Lists the purchasable products for one ingredient and reports a tapped row to a
 * ProductSelectionListener. The row matching selectedProductId is drawn at half opacity to mark
 * the current choice. The list and the selection are fixed at construction, so showing a new
 * selection needs a new adapter.
 */
package app.recipe.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder
import com.renravia.labellevie.R
import com.bumptech.glide.Glide
import com.renravia.labellevie.domain.entities.recipe.IngredientProduct
import timber.log.Timber

class ProductAdapter(
    private val listener: ProductSelectionListener,
    private val items: List<IngredientProduct>,
    private val selectedProductId: String,
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = R.layout.ingredientProductItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    interface ProductSelectionListener {
        fun onProductSelected(product: IngredientProduct)
    }

    inner class ProductViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<Any?>(parent, layoutId) {

        private val imageView: ImageView = itemView.findViewById(R.id.productPicture)
        private val nameView: TextView = itemView.findViewById(R.id.productName)
        private val priceView: TextView = itemView.findViewById(R.id.productPrice)
        private val container: LinearLayout = itemView.findViewById(R.id.productContainer)

        override fun bind(item: Any?, position: Int) {
            bindProduct(item as IngredientProduct, position)
        }

        /**
         * A row whose IngredientProduct has no product is left showing whatever its recycled view
         * last displayed.
         */
        fun bindProduct(item: IngredientProduct, position: Int) {
            item.product?.let { product ->
                Timber.d("======> item = ${product.name} position = $position quantity = ${product.quantity}")
                // For example, when selectedProductId equals this product's id, alpha is 0.5; any
                // other row is fully opaque.
                container.alpha = if (selectedProductId == item.product?.id) 0.5f else 1f
                nameView.text = product.name
                priceView.text = product.priceFormattedListing
                Glide.with(itemView.context).load(product.pictureThumbnail).into(imageView)
            }
        }

        /**
         * A tap on any row, including the currently selected one, forwards its item to the
         * listener; a null current item is ignored.
         */
        override fun onClick(view: View) {
            val item = currentItem() as IngredientProduct?
            item?.let {
                listener.onProductSelected(it)
            }
        }
    }
}
