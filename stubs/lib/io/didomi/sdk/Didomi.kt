// Stand-in for the Didomi consent SDK (io.didomi.sdk:android is not served): it initialises, reports
// ready, keeps the user's consent state and, while that state is to be collected (after reset()),
// shows a notice whose answer it keeps and reports hidden. It starts with the answer of a returning
// user who refused every vendor.
package io.didomi.sdk

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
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
    var currentUserStatus: CurrentUserStatus = CurrentUserStatus(collected = true)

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
        if (shouldUserStatusBeCollected()) showNotice(activity)
    }

    fun showPreferences(activity: FragmentActivity) = showNotice(activity)

    /**
     * The notice: the user accepts or refuses the vendors; the answer is kept and the notice reported hidden.
     */
    private fun showNotice(activity: FragmentActivity) {
        fun answer(accepted: Boolean) {
            currentUserStatus = CurrentUserStatus(VENDORS.associateWith { accepted }, if (accepted) "consent:all" else "consent:none", true)
            eventListeners.toList().forEach { it.hideNotice(HideNoticeEvent()) }
        }
        AlertDialog.Builder(activity)
            .setTitle("Vos choix de confidentialité")
            .setMessage("Nous et nos partenaires utilisons des cookies pour mesurer l'audience et personnaliser les publicités.")
            .setCancelable(false)
            .setPositiveButton("Accepter") { _, _ -> answer(true) }
            .setNegativeButton("Refuser") { _, _ -> answer(false) }
            .show()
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
        /** The vendors of the notice. */
        private val VENDORS = listOf("google", "c:googleana-4TXnJigR")
        private val instance = Didomi()

        fun getInstance(): Didomi = instance
    }
}
