/*
 * Shows a mixed list of Product and Recipe items, each in a ProductView built in code. A tap hands
 * the raw item to OnItemClickListener. Items can only be added, through appendItems.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.ProductView
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe

class ProductRecipeAdapter(
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<ProductRecipeAdapter.PreviewViewHolder>() {
    interface OnItemClickListener {
        fun onItemClicked(item: Any)
    }
    class PreviewViewHolder(val preview: ProductView) : RecyclerView.ViewHolder(preview)
    private val items: MutableList<Any> = mutableListOf<Any>()
    private fun onItemClicked(view: View, item: Any) {
        listener.onItemClicked(item)
    }
    fun appendItems(data: List<Any>) {
        // The count is read before addAll so the inserted range starts at the old end. For
        // example, 10 existing items plus 4 new ones gives notifyItemRangeInserted(10, 4).
        val total = itemCount
        items.addAll(data)
        notifyItemRangeInserted(total, data.size)
    }
    override fun getItemCount(): Int = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        return PreviewViewHolder(ProductView(parent.context))
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        val item = items[position]
        // Any other item type throws here at bind time, so appendItems must be given only Product
        // or Recipe objects.
        when (item) {
            is Product -> holder.preview.setData(item)
            is Recipe -> holder.preview.setData(item)
            else -> throw IllegalArgumentException("Unsupported item type: ${item::class.java.name}")
        }
        // The click listener is reset on every bind, so a recycled view reports its current item.
        holder.preview.setOnClickListener { v -> onItemClicked(v,item) }
    }
}
