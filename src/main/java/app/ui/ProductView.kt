/*
 * Shows a picture and a name for either a product or a recipe, in the same category-item layout.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.CategoryItemBinding
import app.util2.loadImage
import app.util2.loadFirstImage
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe

class ProductView(context: Context?) : RelativeLayout(context) {

    /**
     * This is public, so callers can reach the inner views directly.
     */
    val binding = CategoryItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(product: Product) {
        binding.icon.loadImage(product.pictureUrl)
        binding.label.text = product.name
    }

    fun setData(recipe: Recipe) {
        // Candidates are passed in this order: the thumbnail's 400 preset, the full 400 preset,
        // then the raw picture. Any of the first two may be null.
        binding.icon.loadFirstImage(
            recipe.presetsThumb?.preset400,
            recipe.presets?.preset400,
            recipe.picture
        )
        binding.label.text = recipe.name
    }
}
