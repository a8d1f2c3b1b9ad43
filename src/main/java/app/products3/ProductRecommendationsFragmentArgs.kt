/*
 * Rebuilds the recommendations screen's arguments from a Bundle, throwing IllegalArgumentException
 * when the main product id is absent or null.
 */
package app.products3

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProductRecommendationsFragmentArgs(
    public val mainProductId: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductRecommendationsFragmentArgs {
            bundle.setClassLoader(ProductRecommendationsFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("mainProductId")) {
                throw IllegalArgumentException("Required argument \"mainProductId\" is missing and does not have an android:defaultValue")
            }
            // getString returns null both for a stored null and for a value of another type, so
            // either case reaches this second exception.
            val __mainProductId: String = bundle.getString("mainProductId")
                ?: throw IllegalArgumentException("Argument \"mainProductId\" is marked as non-null but was passed a null value.")
            val __result: ProductRecommendationsFragmentArgs = ProductRecommendationsFragmentArgs(__mainProductId)
            return __result
        }
    }
}
