/*
 * Shows ingredients in a RecyclerView, one row per Ingredient, with its name, sales unit and a
 * thumbnail loaded through Glide. Rows are added through addIngredients, which marks the final
 * entry and redraws the whole list. The row layout id doubles as the view type, and
 * onCreateViewHolder passes it on as the layout to inflate, so every row uses the same layout.
 */
package app.recipe.ui

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder
import com.renravia.labellevie.R
import com.bumptech.glide.Glide
import com.renravia.labellevie.domain.entities.recipe.Ingredient

class IngredientAdapter2(private val ingredients: MutableList<Ingredient>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps the caller's MutableList by reference, so this appends to that list in
     * place. After appending, only the entry now at the end gets isLast set.
     */
    fun addIngredients(items: List<Ingredient>) {
        ingredients.addAll(items)
        // flag the final ingredient so its row can be drawn differently
        if (ingredients.size > 0)
            ingredients[ingredients.size - 1].isLast = true
        notifyDataSetChanged()
    }

    fun bindIngredient(holder: IngredientViewHolder, position: Int) {
        holder.bindItem(ingredients[position], position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientViewHolder {
        return IngredientViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int = ingredients.size

    override fun getItemViewType(position: Int): Int {
        return R.layout.ingredientTile
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindIngredient(holder as IngredientViewHolder, position)
    }

    inner class IngredientViewHolder (group: ViewGroup, layoutId: Int)
        : BaseViewHolder<Ingredient>(group, layoutId) {
        private val nameView : TextView = itemView.findViewById(R.id.ingredientName)
        private val unitView : TextView = itemView.findViewById(R.id.ingredientUnit)
        private val imageView: ImageView = itemView.findViewById(R.id.ingredientImage)

        override fun bind(item: Ingredient, position: Int) {
            nameView.text = item.name
            unitView.text = item.salesUnit()
            // Clearing first stops a recycled row from showing the previous ingredient's picture
            // while the new one loads, or when there is no image source.
            imageView.setImageBitmap(null)
            val imageUrl = item.preset?.preset200
            // The preset image takes priority over the selected product's thumbnail, which is
            // loaded only when no usable preset is present.
            if (item.preset != null && imageUrl != "") {
                Glide.with(itemView.context)
                    .load(imageUrl)
                    .into(imageView)
            } else if (item.selectedProduct?.product != null) {
                Glide.with(itemView.context)
                    .load(item.selectedProduct?.product?.pictureThumbnail)
                    .into(imageView)
            }
        }

    }
}
