/*
 * Resolves Firebase Dynamic Links asynchronously and stores the result in CartManager. A resolved
 * link is stored as it is. When Firebase finds no dynamic link, or the lookup fails, the intent's
 * own data URI is stored through DeeplinkUtils.saveForLater instead.
 */
package deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import app.cart.CartManager
import timber.log.Timber

class FirebaseDeeplinkHandler {

    fun initialize(context: Context) {
        // Nothing to set up.
    }

    fun handleIntent(activity: Activity, intent: Intent): Boolean {
        val listener: (PendingDynamicLinkData?) -> Unit = { pendingDynamicLinkData ->
            onDynamicLinkResult(intent = intent, pendingDynamicLinkData = pendingDynamicLinkData)
        }
        // Both listeners are bound to the activity, so the Tasks API drops them when it stops. The
        // method returns true at once, before either callback runs.
        Firebase.dynamicLinks.getDynamicLink(intent)
            .addOnSuccessListener(activity) { invokeCallback(listener, it) }
            .addOnFailureListener(activity) { onDynamicLinkFailure(intent, it) }
        return true
    }

    private fun invokeCallback(listener: (PendingDynamicLinkData?) -> Unit, pendingDynamicLinkData: PendingDynamicLinkData?) {
        listener(pendingDynamicLinkData)
    }

    private fun onDynamicLinkFailure(intent: Intent, exception: Exception) {
        Timber.d("=====> FirebaseDeeplinkIntegration failed to get dynamic link")
        DeeplinkUtils.saveForLater(intent)
    }

    private fun onDynamicLinkResult(
        intent: Intent,
        pendingDynamicLinkData: PendingDynamicLinkData?,
    ) {
        Timber.d("=====> FirebaseDeeplinkIntegration found dynamic link pendingDynamicLinkData=$pendingDynamicLinkData")
        // The early return keeps a resolved link from being overwritten by the raw intent URI
        // below.
        pendingDynamicLinkData?.let {
            CartManager.storeDeepLink(it.link)
            return
        }

        DeeplinkUtils.saveForLater(intent)
    }
}
