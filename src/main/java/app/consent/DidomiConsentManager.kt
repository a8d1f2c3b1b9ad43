package app.consent

import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.consent.base.ConsentProvider
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.user.UserAuthWithHashParams
import timber.log.Timber

/**
 * Implementation of [ConsentProvider] based on Didomi App SDK.
 */
class DidomiConsentManager(
    listener: ConsentProvider.ConsentListener
) : ConsentProvider(listener) {

    /**
     * Reference to Didomi SDK, used in the implementation of the interface.
     */
    private val didomi = Didomi.getInstance()

    /**
     * Set only by syncUser once all three hash parameters are present; nothing here clears it, so
     * from then on showBannerIfNeeded also depends on isBannerAllowed.
     */
    private var userSynced: Boolean = false

    /**
     * Did the user consent to sending data to Google?
     *
     *
     * This method exclusively checks the consent for the "google" vendor.
     */
    override fun isGoogleEnabled(): Boolean {
        // Matches the exact vendor id "google"; an empty enabled set gives false.
        val status = if ((didomi.userStatus.vendors.global.enabled).contains("google"))
            ConsentStatus.ENABLE
        else
            ConsentStatus.DISABLE
        Timber.d("====> googleStatus: $status")
        return status == ConsentStatus.ENABLE
    }

    /**
     * Logs the consent state of the vendors, saves the current user status and returns whether
     * the "google" vendor is enabled.
     */
    override fun isGoogleVendorEnabled(): Boolean {
        val enabledVendorIds = didomi.userStatus.vendors.global.enabled
        Timber.d("====> enabledVendorIds: $enabledVendorIds")
        Timber.d("====> didomiSdk.currentUserStatus: ${didomi.currentUserStatus}")
        Timber.d("====> didomiSdk.userStatus: ${didomi.userStatus}")
        // savedUserStatus lives in the companion, so all instances share it and it outlives this
        // one. init() with the keep flag restores whatever this call saved last.
        savedUserStatus = didomi.currentUserStatus
        val googleAnalyticsStatus = if ((enabledVendorIds).contains("c:googleana-4TXnJigR"))
            ConsentStatus.ENABLE
        else
            ConsentStatus.DISABLE
        Timber.d("====> googleAnalyticsStatus: $googleAnalyticsStatus")

        val googleStatus = if ((enabledVendorIds).contains("google"))
            ConsentStatus.ENABLE
        else
            ConsentStatus.DISABLE
        Timber.d("====> googleStatus: $googleStatus")

        return googleStatus == ConsentStatus.ENABLE
    }

    /**
     * Returns the consent string associated with the list of vendors and purposes to which the
     * user did or did not consent.
     */
    override val consentString: String?
        get() {
            Timber.d("====> getConsentString: " + didomi.userStatus.consentString)
            Timber.d("====> didomiSdk.shouldUserStatusBeCollected(): " + didomi.shouldUserStatusBeCollected())
            return didomi.userStatus.consentString
        }

    override fun init(application: Application, params: Map<String, Any?>) {
        try {
            // Keep the current user status across multiple init() calls
            val shouldKeepStatus = (params["PARAM_DIDOMI_KEEP_STATUS"] as String?) == "true"
            // Null when the flag is off or nothing has been saved yet, so no restore happens.
            val statusToKeep: CurrentUserStatus? = if (shouldKeepStatus) savedUserStatus else null
            // Registered before initialize() so readiness is reported to the listener through this
            // callback.
            didomi.onReady {
                Timber.d("=====> Didomi SDK is ready.")
                Timber.d("=====> currentStatus: ${didomi.currentUserStatus}")
                Timber.d("=====> currentStatus: ${didomi.userStatus}")
                if (shouldKeepStatus && statusToKeep != null) {
                    // Restore the saved user status once the SDK is ready; it refuses it before.
                    didomi.currentUserStatus = statusToKeep
                }
                listener.onReady(true)
            }
            // A missing or non-String API key or notice id throws here and ends in the catch
            // below.
            val initializeParameters = DidomiInitializeParameters(
                    apiKey = params["PARAM_DIDOMI_API_KEY"] as String,
                    noticeId = (params["PARAM_DIDOMI_NOTICE_ID"]) as String
            )
            didomi.initialize(application, initializeParameters)
        } catch (exception: Exception) {
            Timber.e("====> Error while initializing the Didomi SDK:")
            Timber.e(exception)
            listener.onReady(false)
        }
    }

    override val isUserSynced: Boolean
        get() = userSynced

    /**
     * Resets the Didomi SDK state.
     */
    override fun reset() {
        Timber.d("====> reset")
        didomi.reset()
    }

    /**
     * Shows the Didomi consent preferences screen hosted by the given activity.
     */
    override fun showPreferences(activity: FragmentActivity) {
        Timber.d("====> didomiSdk.showNotice")
        didomi.showPreferences(activity)
    }

    /**
     * Shows the consent notice if the user status should be collected, otherwise notifies the
     * listener that the notice is hidden. Nothing happens while the SDK is not ready, or when the
     * user is synced and the banner is not allowed.
     */
    override fun showBannerIfNeeded(activity: FragmentActivity) {
        Timber.d("====> showBannerUiIfNeeded " +
                "isReady=${didomi.isReady} " +
                "isInitialized=${didomi.isInitialized}"
        )

        // Returns without telling the listener anything, so the caller gets neither a notice nor
        // onNoticeHidden.
        if (!didomi.isReady || (userSynced && !isBannerAllowed))
        {
            Timber.d("====> Didomi SDK is not ready yet.")
            return
        }

        val extraStatus = didomi.shouldUserStatusBeCollected()
        if (extraStatus) {
            // Registered before setupUI so hide-notice and sync events from this notice reach the
            // ConsentListener.
            didomi.addEventListener(ConsentEventListener(listener))
            didomi.setupUI(activity)
        } else {
            listener.onNoticeHidden()
        }
    }

    override fun syncUser(userId: String, params: Map<String, Any?>) {
        Timber.d("====> syncUser userId=$userId")

        // A non-String value throws here, and nothing in this method catches it. A null or empty
        // value logs and returns, leaving userSynced unchanged and setUser not called.
        val algorithm = params["algorithm"] as String?
        val secretId = params["secret_id"] as String?
        val digest = params["digest"] as String?

        if (algorithm.isNullOrEmpty() || secretId.isNullOrEmpty() || digest.isNullOrEmpty()) {
            Timber.e("====> syncUser: Missing parameters")
            return
        }
        // Set before setUser, so it stays true even if the SDK call fails.
        userSynced = true
        val userAuthWithHashParams = UserAuthWithHashParams(
                userId,
                algorithm,
                secretId,
                digest
        )
        didomi.setUser(userAuthWithHashParams)
    }

    companion object {
        private var savedUserStatus: CurrentUserStatus? = null
    }
}
