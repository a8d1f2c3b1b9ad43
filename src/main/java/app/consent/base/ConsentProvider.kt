package app.consent.base

import android.app.Application
import androidx.fragment.app.FragmentActivity

/**
 * A consent management platform: it starts, tells its [listener] when it is ready, shows its
 * notice or preferences, and answers what the user consented to.
 */
abstract class ConsentProvider(protected val listener: ConsentListener) {

    abstract fun isGoogleEnabled(): Boolean
    abstract fun isGoogleVendorEnabled(): Boolean
    abstract val consentString: String?
    abstract fun init(application: Application, params: Map<String, Any?>)
    abstract val isUserSynced: Boolean
    abstract fun reset()
    abstract fun showPreferences(activity: FragmentActivity)
    abstract fun showBannerIfNeeded(activity: FragmentActivity)
    abstract fun syncUser(userId: String, params: Map<String, Any?>)

    /**
     * Whether the notice may still be shown to a synced user.
     */
    open val isBannerAllowed: Boolean = true

    interface ConsentListener {
        fun onReady(success: Boolean)
        fun onNoticeHidden() {}
        fun onSyncReady() {}
        fun onStatusApplied() {}
    }
}
