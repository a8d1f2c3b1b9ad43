/*
 * Shows a fixed list of product items, one ProductItemView per row, and hides the separator under
 * the last row.
 */
package app.cart

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renravia.labellevie.domain.entities.ProductItem

class ProductAdapter(
    private val items: List<ProductItem>
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    /**
     * The row view is built in code, so its layout params are set here to fill the width and wrap
     * the height.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = ProductItemView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.removedItemView.setData(items[position])
        // With three items, positions 0 and 1 show the separator and position 2 does not.
        holder.removedItemView.setSeparatorVisible(position < itemCount - 1)
    }


    override fun getItemCount() = items.size

    class ProductViewHolder(val removedItemView: ProductItemView) : RecyclerView.ViewHolder(removedItemView)
}
