package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The PSP card sheet's arguments, under the keys NavigationActions.checkoutComponent writes.
 */
data class CheckoutArgs(
    val publicKey: String,
    val sessionId: String,
    val sessionSecret: String,
    val isProduction: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutArgs {
            bundle.setClassLoader(CheckoutArgs::class.java.classLoader)
            return CheckoutArgs(
                publicKey = requireNotNull(bundle.getString("publicKey")) { "Required argument \"publicKey\" is missing" },
                sessionId = requireNotNull(bundle.getString("sessionId")) { "Required argument \"sessionId\" is missing" },
                sessionSecret = requireNotNull(bundle.getString("sessionSecret")) { "Required argument \"sessionSecret\" is missing" },
                isProduction = bundle.getBoolean("isProduction", false),
            )
        }
    }
}
