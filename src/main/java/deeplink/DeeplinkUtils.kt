/*
 * Stores an intent's data URI in CartManager as the fallback deep link. The named companion lets
 * callers write DeeplinkUtils.saveForLater without an instance.
 */
package deeplink

import android.content.Intent
import app.cart.CartManager
import timber.log.Timber

abstract class DeeplinkUtils {

    companion object DeeplinkSaver {
        fun saveForLater(openIntent: Intent) {
            val deeplink = openIntent.data
            Timber.d("======> DeeplinkIntegrationUtils saveDeeplinkForLater deeplink=$deeplink")
            deeplink ?: return
            Timber.d("======> DeeplinkIntegrationUtils deeplink COMING FROM DEEPLINK")
            CartManager.storeDeepLink(deeplink)
        }
    }
}
