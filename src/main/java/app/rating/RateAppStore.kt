/*
 * Persists RateAppInfo as JSON under a single preferences key and reads it back.
 */
package app.rating

import app.network.NoBackupPreferences
import com.renravia.labellevie.domain.entities.RateAppInfo
import com.google.gson.Gson

/** Load and save the rate-app info from shared preferences
 */
class RateAppStore {
    companion object {
        private val gson = Gson()
    }

    fun loadRateAppInfo(): RateAppInfo {
        val streamJson = NoBackupPreferences.getString("rate-app-info", "")
        // With nothing stored, loading returns RateAppInfo(false, null, 0) instead of parsing
        // JSON.
        return if (streamJson.isEmpty()) RateAppInfo(false, null, 0)
        else Gson().fromJson(streamJson, RateAppInfo::class.java)
    }

    fun saveRateAppInfo(rateAppInfo: RateAppInfo) {
        NoBackupPreferences.edit {
            it.putString("rate-app-info", gson.toJson(rateAppInfo))
        }
    }
}
