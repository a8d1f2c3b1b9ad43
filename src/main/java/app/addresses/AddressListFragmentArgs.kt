/*
 * Holds the two navigation flags for the address list screen and rebuilds them from a Bundle.
 */
package app.addresses

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddressListFragmentArgs(
    val isSelectMode: Boolean,
    val isFromCheckout: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressListFragmentArgs {
            bundle.classLoader = AddressListFragmentArgs::class.java.classLoader
            
            // A missing key gives false, so an empty Bundle turns both flags off.
            val isSelectMode = if (bundle.containsKey("isSelectMode")) bundle.getBoolean("isSelectMode") else false
            val isFromCheckout = if (bundle.containsKey("isFromCheckout")) bundle.getBoolean("isFromCheckout") else false
            
            return AddressListFragmentArgs(isSelectMode, isFromCheckout)
        }
    }
}
