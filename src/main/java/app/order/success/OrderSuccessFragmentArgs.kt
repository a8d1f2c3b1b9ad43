/*
 * Holds the five values passed to the order success screen through Navigation and rebuilds them
 * from a Bundle. fromBundle checks each key in turn: the three strings must be present and
 * non-null, and the two booleans must be present. The first failure throws
 * IllegalArgumentException, so a partly filled object is never returned.
 */
package app.order.success

import android.os.Bundle
import androidx.navigation.NavArgs

data class OrderSuccessFragmentArgs(
    val orderAddress: String,
    val orderSlot: String,
    val orderTotal: String,
    val showTrustpilot: Boolean,
    val showRatingAppDialog: Boolean
) : NavArgs {
    @Suppress("CanBeVal")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderSuccessFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel its contents with
            // this app's classes.
            bundle.setClassLoader(OrderSuccessFragmentArgs::class.java.classLoader)
            val __orderAddress : String?
            if (bundle.containsKey("orderAddress")) {
                __orderAddress = bundle.getString("orderAddress")
                // containsKey alone is not enough, because a key stored with a null value is
                // present while getString still returns null, so that case is rejected separately.
                if (__orderAddress == null) {
                    throw IllegalArgumentException("Argument \"orderAddress\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderAddress\" is missing and does not have an android:defaultValue")
            }
            var __orderSlot : String?
            if (bundle.containsKey("orderSlot")) {
                __orderSlot = bundle.getString("orderSlot")
                if (__orderSlot == null) {
                    throw IllegalArgumentException("Argument \"orderSlot\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderSlot\" is missing and does not have an android:defaultValue")
            }
            var __orderTotal : String?
            if (bundle.containsKey("orderTotal")) {
                __orderTotal = bundle.getString("orderTotal")
                if (__orderTotal == null) {
                    throw IllegalArgumentException("Argument \"orderTotal\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderTotal\" is missing and does not have an android:defaultValue")
            }

            // For the booleans only presence is checked, since getBoolean cannot yield null;
            // without this test a bundle lacking showTrustpilot would quietly read as false
            // instead of throwing.
            if (!bundle.containsKey("showTrustpilot")) {
                throw IllegalArgumentException("Required argument \"showTrustpilot\" is missing and does not have an android:defaultValue")
            }
            val __showTrustpilot = bundle.getBoolean("showTrustpilot")
            if (!bundle.containsKey("showRatingAppDialog")) {
                throw IllegalArgumentException("Required argument \"showRatingAppDialog\" is missing and does not have an android:defaultValue")
            }
            val __showRatingAppDialog = bundle.getBoolean("showRatingAppDialog")
            // At this point all three strings were checked non-null, so Kotlin smart casts them
            // from String? to String for the constructor.
            return OrderSuccessFragmentArgs(
                orderAddress = __orderAddress,
                orderSlot = __orderSlot,
                orderTotal = __orderTotal,
                showTrustpilot = __showTrustpilot,
                showRatingAppDialog = __showRatingAppDialog
            )
        }
    }
}
