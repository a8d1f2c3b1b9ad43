/*
 * Rebuilds the product detail screen's navigation arguments from a Bundle, requiring a non-null
 * product id and defaulting the formula flag.
 */
package app.products3

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProductDetailFragmentArgs(
    public val productId: String,
    public val isProductPartOfAFormula: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductDetailFragmentArgs {
            bundle.setClassLoader(ProductDetailFragmentArgs::class.java.classLoader)
            // A missing formula flag gives false instead of an error, so callers may leave it out.
            val __isProductPartOfAFormula: Boolean =
                if (bundle.containsKey("isProductPartOfAFormula")) bundle.getBoolean("isProductPartOfAFormula") else false
            // Presence is checked apart from nullness, so an absent id and an explicit null give
            // distinct error messages.
            if (!bundle.containsKey("productId")) {
                throw IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue")
            }
            val __productId: String = bundle.getString("productId")
                ?: throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.")
            val __result: ProductDetailFragmentArgs = ProductDetailFragmentArgs(__productId, __isProductPartOfAFormula)
            return __result
        }
    }
}
