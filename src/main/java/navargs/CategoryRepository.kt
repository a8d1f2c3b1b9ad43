package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The recipe video screen's arguments, under the keys RecipeVideoActions writes.
 */
data class CategoryRepository(
    val videoId: String,
    val recipeId: Int,
    val isFavorite: Boolean,
    val recipeName: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryRepository {
            bundle.setClassLoader(CategoryRepository::class.java.classLoader)
            val videoId = requireNotNull(bundle.getString("recipeApiVideoId")) { "Required argument \"recipeApiVideoId\" is missing" }
            return CategoryRepository(
                videoId,
                bundle.getInt("recipeId"),
                bundle.getBoolean("recipeIsFavorite"),
                bundle.getString("recipeName") ?: "",
            )
        }
    }
}
