/*
 * Detects AppsFlyer OneLink intents and registers a listener that receives resolved deep links
 * from the AppsFlyer SDK singleton. Resolved links go to CartManager.storeDeepLink, the same store
 * that the Firebase and fallback paths write to.
 */
package deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.cart.CartManager
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import timber.log.Timber

class DeeplinkHandler() {

    fun isOneLinkIntent(activity: Activity, intent: Intent): Boolean {
        // An intent without a data URI is never treated as a OneLink.
        intent.data ?: return false
        if (intent.data.toString().contains(".onelink.me")) {
            return true
        }
        return false
    }

    fun subscribeForDeepLinks(context: Context) {
        val afInstance = AppsFlyerLib.getInstance()
        afInstance.subscribeForDeepLink(OneLinkDeepLinkListener())
    }

    class OneLinkDeepLinkListener internal constructor() : DeepLinkListener {
        override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
            if (deepLinkResult.error == null) {
                val deepLink = deepLinkResult.deepLink
                try {
                    // Only the link parameter is read; a null or blank value stores nothing, and
                    // exceptions from the lookup or URI parsing are logged instead of thrown.
                    val deepLinkValue = deepLink.getStringValue("link")
                    if (!deepLinkValue.isNullOrBlank()) {
                        CartManager.storeDeepLink(Uri.parse(deepLinkValue))
                    }
                } catch (e: Exception) {
                    Timber.e("======> AppsFlyerDeeplinkIntegration.subscribeForDeepLink() $e")
                }
            }
        }
    }
}
