/*
 * Connects the push SDK to the app's member lifecycle. init starts the SDK once with the
 * configured app id and registers this object both as click listener and as push subscription
 * observer. On login the member id becomes the external user id and is tagged. Both login and
 * subscription changes send the current subscription id to the member record when it differs from
 * the stored one. Permission prompting runs on an IO coroutine, saves the answer and forwards the
 * push token to the attribution SDK. Notification clicks that carry a DeepLink field are routed to
 * CartManager.
 */
package com.renravia.labellevie.libs.push

import com.onesignal.OneSignal
import android.content.Context
import android.net.Uri
import com.appsflyer.AppsFlyerLib
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Member
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.cart.CartManager
import com.onesignal.user.subscriptions.IPushSubscriptionObserver
import com.onesignal.user.subscriptions.PushSubscriptionChangedState
import timber.log.Timber

object PushNotificationManager : INotificationClickListener, IPushSubscriptionObserver {
    /**
     * Becomes true only when an app id was available; while it is false, every init call tries
     * again.
     */
    private var initialized: Boolean = false

    private fun updateOneSignalPlayerIdIfNeeded() {
        Timber.d("====> updateOneSignalPlayerIdIfNeeded")
        val oneSignalId = OneSignal.User.onesignalId
        val oneSignalPlayerId = OneSignal.User.pushSubscription.id
        Timber.d("====> updateOneSignalPlayerIdIfNeeded oneSignalId=$oneSignalId playerId=$oneSignalPlayerId")
        val member = MemberRepository.getCurrentMember()
        Timber.d("====> updateOneSignalPlayerIdIfNeeded member.oneSignalPlayerId=${member?.oneSignalPlayerId}")
        // The update is sent only for a logged-in member with a non-blank subscription id that
        // differs from the stored one, so repeated triggers with the same id send nothing.
        if (member != null && oneSignalPlayerId.isNotBlank() && oneSignalPlayerId != member.oneSignalPlayerId) {
            // A new scope is created on each call and is not cancelled; the flow is collected only
            // so that the update runs.
            CoroutineScope(Dispatchers.IO).launch {
                MemberRepository().updateOneSignalPlayerId(oneSignalPlayerId, oneSignalId).collect {
                    Timber.d("====> updateOneSignalPlayerIdIfNeeded done")
                }
            }
        }
    }

    fun init(context: Context) {
        Timber.d("====> PushNotificationManager.init context=$context")
        if (!initialized) {
            val oneSignalAppId = ConfigRepository.oneSignalAppId
            // With no app id configured nothing is set up and initialized stays false.
            oneSignalAppId?.let {
                Timber.d("====> OneSignal.initWithContext appId=$oneSignalAppId")
                OneSignal.initWithContext(context, it)
                OneSignal.Location.isShared = false
                OneSignal.Notifications.addClickListener(this)
                OneSignal.User.pushSubscription.addObserver(this)
                initialized = true
            }
        }
    }

    fun onUserLogin(member: Member) {
        Timber.d("====> onUserLogin member=$member")
        val memberId = member.userId.toString()
        // Uses the subscription id present at this moment; a later subscription change calls it
        // again.
        updateOneSignalPlayerIdIfNeeded()
        // The member's user id string becomes the external id and is also stored as the UserID
        // tag.
        OneSignal.login(memberId)
        OneSignal.User.addTags(mapOf("disconnected" to "false"))
        OneSignal.User.addTags(mapOf("UserID" to memberId))
    }

    fun onUserLogout() {
        Timber.d("====> onUserLogout")
        // Only the tag changes; OneSignal.logout is not called, so the external id set at login
        // remains.
        OneSignal.User.addTags(mapOf("disconnected" to "true"))
    }

    fun promptForPushNotificationPermission(context: Context, onAccept: () -> Unit) {
        Timber.d("====> promptForPushNotificationPermission")
        CoroutineScope(Dispatchers.IO).launch {
            Timber.d("====> promptForPushNotificationPermission isInitialized=$initialized")
            // Suspends until the user answers; true asks the SDK to fall back to the settings
            // screen when the prompt was previously denied.
            val isPushPermissionAccepted = OneSignal.Notifications.requestPermission(true)
            Timber.d("====> isPushPermissionAccepted=$isPushPermissionAccepted")
            AppState.isLegacyAndroid = isPushPermissionAccepted
            MemberRepository().updateOptinPushIfNeeded(isPushPermissionAccepted)
            // A blank token means there is no push subscription yet, and the attribution SDK is
            // then left untouched.
            val pushToken: String = OneSignal.User.pushSubscription.token
            if (pushToken.isNotBlank()) {
                Timber.d("====> updateServerUninstallToken pushToken not empty")
                AppsFlyerLib.getInstance().updateServerUninstallToken(context, pushToken)
            }
            if (isPushPermissionAccepted) {
                // onAccept runs on the IO dispatcher, not on the main thread.
                onAccept()
            }
        }
    }

    override fun onClick(event: INotificationClickEvent) {
        val data = event.notification.additionalData
        Timber.d("====> notificationOpened data=${event.notification.rawPayload}")
        data?.let { dataPayload ->
            val deepLinkString: String? = dataPayload.optString("DeepLink", "")
            if (!deepLinkString.isNullOrBlank()) {
                Timber.d("====> deeplink=$deepLinkString")
                CartManager.handleDeepLink(Uri.parse(deepLinkString))
            }
        }
    }

    override fun onPushSubscriptionChange(state: PushSubscriptionChangedState) {
        Timber.d("====> onPushSubscriptionChange")
        updateOneSignalPlayerIdIfNeeded()
    }
}
