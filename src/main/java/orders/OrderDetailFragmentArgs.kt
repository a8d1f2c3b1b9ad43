/*
 * Rebuilds the order detail screen's navigation arguments from a Bundle, where orderId is
 * mandatory.
 */
package orders

import android.os.Bundle

import androidx.navigation.NavArgs

data class OrderDetailFragmentArgs(
    val orderId: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderDetailFragmentArgs {
            bundle.setClassLoader(OrderDetailFragmentArgs::class.java.classLoader)
            val __orderId : Int
            // containsKey is checked first because getInt returns 0 for an absent key, which would
            // hide a missing argument.
            if (bundle.containsKey("orderId")) {
                __orderId = bundle.getInt("orderId")
            } else {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            return OrderDetailFragmentArgs(__orderId)
        }
    }
}
