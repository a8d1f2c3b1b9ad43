/*
 * Holds the one boolean navigation argument isSelectMode and rebuilds it from a Bundle in
 * fromBundle; equals, hashCode and toString each depend only on that flag, so two instances with
 * the same flag are equal.
 */
package creditcards

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

class CreditCardsFragmentArgs(
    val isSelectMode : Boolean
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreditCardsFragmentArgs) return false
        if (isSelectMode != other.isSelectMode) return false
        return true
    }
    override fun hashCode(): Int {
        var result = isSelectMode.hashCode()
        return result
    }
    override fun toString(): String {
        return "CreditCardsFragmentArgs(isSelectMode=$isSelectMode)"
    }

    companion object {
        @Suppress("CanBeVal", "LocalVariableName")
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreditCardsFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(CreditCardsFragmentArgs::class.java.classLoader)
            val __isSelectMode : Boolean
            // If the key is absent, the flag falls back to false instead of failing, so navigating
            // without the argument gives non-select mode.
            if (bundle.containsKey("isSelectMode")) {
                __isSelectMode = bundle.getBoolean("isSelectMode")
            } else {
                __isSelectMode = false
            }
            return CreditCardsFragmentArgs(__isSelectMode)
        }
    }
}
