/*
 * Shows recipes in a RecyclerView with the name, formatted price, an unavailable label and a
 * Glide-loaded picture. Taps are passed to an OnRecipeClickListener with the tapped recipe. New
 * recipes are appended through addItems, which redraws the whole list. The row layout id serves as
 * the view type and is passed to the holder as the layout to inflate.
 */
package app.recipe.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder
import com.renravia.labellevie.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.renravia.labellevie.domain.entities.recipe.Recipe

/**
 * fullSizeImages chooses between the inline load in bind and loadImage. items is the caller's
 * list, kept by reference and appended to in place.
 */
class RecipeAdapter(private val listener: OnRecipeClickListener, private val items: MutableList<Recipe>, val fullSizeImages: Boolean = false)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnRecipeClickListener {
        fun onClickRecipe(item: Recipe)
    }

    fun addItems(items: List<Recipe>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun bindRecipe(holder: RecipeViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return R.layout.recipeItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        return RecipeViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindRecipe(holder as RecipeViewHolder, position)
    }

    inner class RecipeViewHolder (group: ViewGroup, layoutId: Int)
        : BaseViewHolder<Recipe>(group, layoutId) {
            /**
             * Every view is looked up as nullable and used through safe calls, so a layout that
             * lacks one of these ids still binds the views it has.
             */
            private val nameView : TextView? = itemView.findViewById(R.id.recipeName)
            private val priceView : TextView? = itemView.findViewById(R.id.recipePrice)
            private val unavailableView : TextView? = itemView.findViewById(R.id.recipeUnavailable)
            private val imageView : ImageView? = itemView.findViewById(R.id.recipeImage)

            /**
             * Requesting the bitmap at Target.SIZE_ORIGINAL makes Glide keep the image's own pixel
             * size rather than scaling it to the view. Any exception thrown while starting the
             * load is printed, and the row keeps its text.
             */
            private fun loadImage(url : String) {
                try {
                    imageView?.let {
                        Glide.with(itemView.context)
                            .asBitmap()
                            .override(Target.SIZE_ORIGINAL)
                            .load(url)
                            .into(it)
                    }
                } catch (e : Exception) {
                    e.printStackTrace()
                }
            }

            override fun bind(item: Recipe, position: Int) {
                nameView?.text = item.name
                priceView?.text = item.formatPrice()
                if (!item.isAvailable)
                    unavailableView?.visibility = View.VISIBLE
                else unavailableView?.visibility = View.GONE
                // Only the preset400 URL is loaded; when it is null the image view is cleared.
                item.presetsThumb?.preset400?.let { url ->
                    if (fullSizeImages) {
                        try {
                            imageView?.let {
                                Glide.with(itemView.context)
                                    .asBitmap()
                                    .override(Target.SIZE_ORIGINAL)
                                    .load(url)
                                    .into(it)
                            }
                        }catch (e : Exception) {
                            e.printStackTrace()
                        }
                    } else loadImage(url)
                } ?: imageView?.let {
                    // Clearing the Glide request cancels any load still pending for this recycled
                    // holder. That way an earlier recipe's image cannot arrive after the view has
                    // been emptied.
                    Glide.with(itemView.context).clear(it)
                    it.setImageDrawable(null)
                }
            }

            /**
             * A click is forwarded only when currentItem returns a recipe.
             */
            override fun onClick(view: View) {
                currentItem()?.let {
                    listener.onClickRecipe(it)
                }
            }

        }
}
