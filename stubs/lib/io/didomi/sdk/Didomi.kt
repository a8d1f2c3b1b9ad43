// Stand-in for the Didomi consent SDK (io.didomi.sdk:android is not served): it initialises, reports
// ready, keeps the user's consent state and shows no notice of its own (a notice it is asked to show
// is reported hidden at once).
package io.didomi.sdk

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.SyncReadyEvent
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.user.UserAuthWithHashParams

class Didomi private constructor() {
    var isInitialized = false
        private set
    var isReady = false
        private set

    private val readyCallbacks = mutableListOf<() -> Unit>()
    private val eventListeners = mutableListOf<EventListener>()
    private var user: UserAuthWithHashParams? = null

    /**
     * The consent the user gave, kept until reset.
     */
    var currentUserStatus: CurrentUserStatus = CurrentUserStatus()

    val userStatus: UserStatus
        get() = UserStatus(currentUserStatus)

    /**
     * The callback runs once the SDK is ready, at once if it already is.
     */
    fun onReady(callback: () -> Unit) {
        if (isReady) callback() else readyCallbacks.add(callback)
    }

    /**
     * Readiness is reported on the main thread after this call returns, as the SDK does.
     */
    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        isInitialized = true
        Handler(Looper.getMainLooper()).post {
            isReady = true
            val callbacks = readyCallbacks.toList()
            readyCallbacks.clear()
            callbacks.forEach { it() }
        }
    }

    /**
     * True while the user has not answered yet.
     */
    fun shouldUserStatusBeCollected(): Boolean = !currentUserStatus.collected

    fun addEventListener(listener: EventListener) {
        eventListeners.add(listener)
    }

    fun setupUI(activity: FragmentActivity) {
        if (shouldUserStatusBeCollected()) eventListeners.toList().forEach { it.hideNotice(HideNoticeEvent()) }
    }

    fun showPreferences(activity: FragmentActivity) {
        eventListeners.toList().forEach { it.hideNotice(HideNoticeEvent()) }
    }

    fun setUser(params: UserAuthWithHashParams) {
        user = params
        eventListeners.toList().forEach { it.syncReady(SyncReadyEvent(statusApplied = false) {}) }
    }

    fun reset() {
        currentUserStatus = CurrentUserStatus()
        user = null
    }

    /**
     * What the user consented to, read from [CurrentUserStatus].
     */
    class UserStatus(status: CurrentUserStatus) {
        val vendors = Vendors(Global(status.vendors.filterValues { it }.keys))
        val consentString: String = status.consentString

        class Vendors(val global: Global)
        class Global(val enabled: Set<String>)
    }

    companion object {
        private val instance = Didomi()

        fun getInstance(): Didomi = instance
    }
}
