/*
 * Holds the required recipeId navigation argument and rebuilds it from a Bundle.
 */
package app.ui.recipedetail

import android.os.Bundle
import androidx.navigation.NavArgs

data class RecipeDetailFragmentArgs(
  val recipeId: Int,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RecipeDetailFragmentArgs {
      bundle.setClassLoader(RecipeDetailFragmentArgs::class.java.getClassLoader())
      val __recipeId : Int
      // The key is checked first because getInt returns 0 for a missing key, and that 0 would pass
      // as a real id.
      if (bundle.containsKey("recipeId")) {
        __recipeId = bundle.getInt("recipeId")
      } else {
        throw IllegalArgumentException("Required argument \"recipeId\" is missing and does not have an android:defaultValue")
      }
      return RecipeDetailFragmentArgs(__recipeId)
    }
  }
}
