/*
 * Holds the navigation arguments for a web view screen and rebuilds them from a Bundle, where only
 * url is required.
 */
package app.webview.args

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
    val url: String,
    val pageTitle: String?,
    val isCheckout: Boolean
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // The bundle's class loader is set to this class's loader before any values are read.
            bundle.setClassLoader(WebViewFragmentArgs::class.java.getClassLoader())
            val url: String?
            val pageTitle = if (bundle.containsKey("pageTitle")) {
                bundle.getString("pageTitle")
            } else {
                null
            }
            // A missing url key throws IllegalArgumentException. A url key that is present but
            // null makes require throw IllegalArgumentException too.
            if (bundle.containsKey("url")) {
                url = bundle.getString("url")
                require(url != null) { "Argument \"url\" is marked as non-null but was passed a null value." }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val isCheckout = if (bundle.containsKey("isCheckout")) {
                bundle.getBoolean("isCheckout")
            } else {
                false
            }
            return WebViewFragmentArgs(url, pageTitle, isCheckout)
        }
    }
}
