package app.features

import android.app.Activity

import clock.CurrentTimeProvider
import com.renravia.labellevie.domain.entities.RateAppInfo
import com.renravia.labellevie.ui.AppDialogs
import app.rating.RateAppStore

import java.util.concurrent.TimeUnit

class RateAppPrompter(
    private val rateAppInfoRepository: RateAppStore,
    private val currentTime: CurrentTimeProvider
) {
    /**
     * "Show a review dialog box when this app is successfully used to place an order for the 3rd time by the user".
     * After this dialog is shown to the user, 90 Days must pass after this show dialog before you can show a new dialog again.
     */
    fun promptRating(activity: Activity) = promptRatingOrForce(activity, false)

    fun promptRatingOrForce(activity: Activity, force: Boolean) {
        // force skips the eligibility check, but the show is still recorded. This restarts the
        // 90-day window.
        if (!shouldShowRateDialog() && !force) return
        AppDialogs.showReviewDialog(activity)
        markDialogShown()
    }

    private fun markDialogShown() {
        rateAppInfoRepository.saveRateAppInfo(
            RateAppInfo(
                dialogLastShownTime = currentTime.currentTimeMillis(),
                successfulOrdersSinceDialogLastShownTime = 0,
                userHasClickedILove = false,
            )
        )
    }

    fun markUserRatedApp() {
        val info = rateAppInfoRepository.loadRateAppInfo()
        rateAppInfoRepository.saveRateAppInfo(
            info.copy(userHasClickedILove = true)
        )
    }

    fun incrementSuccessfulOrders() {
        val info = rateAppInfoRepository.loadRateAppInfo()
        rateAppInfoRepository.saveRateAppInfo(
            info.copy(
                successfulOrdersSinceDialogLastShownTime = info.successfulOrdersSinceDialogLastShownTime + 1
            )
        )
    }

    fun shouldShowRateDialog(): Boolean {
        val info = rateAppInfoRepository.loadRateAppInfo()
        // While this flag is set, this check returns false whatever the count or elapsed time.
        if (info.userHasClickedILove) return false

        // First time: "Show a review dialog box when this app is successfully used to place an order for the 3rd time by the user".
        if (info.dialogLastShownTime == null) {
            // Only an exact count of 3 qualifies. A count above 3 does not.
            if (info.successfulOrdersSinceDialogLastShownTime == 3) {
                return true
            }
        } else {
            // After this dialog is shown to the user, 90 Days must pass after this show dialog before you can show a new dialog again, check for this duration:
            val inittialDialogAppearTime = info.dialogLastShownTime
            val currentTimeMillis = currentTime.currentTimeMillis()
            val elapsedTime = currentTimeMillis - inittialDialogAppearTime
            // convert truncates toward zero: 89 days 23 hours gives 89, so a full 90 days is
            // required. A clock set before the last show gives a negative value, which never
            // qualifies.
            val elapsedDays = TimeUnit.DAYS.convert(elapsedTime, TimeUnit.MILLISECONDS)
            if (elapsedDays >= 90) {
                return true
            }
        }
        return false
    }
}
