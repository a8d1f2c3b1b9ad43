/*
 * Decides whether the push banner from ConfigRepository is shown. It is visible only when it is
 * enabled and the PREF_IS_PUSH_BANNER_HIDDEN_4 flag is not set; hideBanner sets that flag to true
 * in NoBackupPreferences, and nothing here clears it.
 */
package app.viewmodels

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import app.network.NoBackupPreferences
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.PushBanner

class PushBannerViewModel : ViewModel() {

    /**
     * Read once when the view model is created, so a later reassignment of
     * ConfigRepository.pushBanner is not seen here.
     */
    private val pushBanner = ConfigRepository.pushBanner

    fun getBanner(): PushBanner? = pushBanner

    private fun hideBannerInEditor(editor: SharedPreferences.Editor) {
        editor.putBoolean("PREF_IS_PUSH_BANNER_HIDDEN_4", true)
    }

    fun isBannerVisible(): Boolean {
        // Return false if the banner is not enabled
        if (pushBanner?.isEnabled != true) return false

        val isHidden = NoBackupPreferences.getBoolean("PREF_IS_PUSH_BANNER_HIDDEN_4", false)
        return !isHidden
    }

    fun hideBanner() {
        NoBackupPreferences.edit { hideBannerInEditor(it) }
    }
}
