/*
 * Reads Firebase sessions settings from the app's manifest meta-data, loaded once when the object
 * is built. Each getter returns null when its key is absent, so callers can tell an unset option
 * from a real value. Missing meta-data becomes an empty bundle, so every getter then returns null.
 */
package app.firebase.config

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ManifestSettings(context: Context) : SettingsProvider {
    private val metaData = context
        .packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData ?: Bundle.EMPTY

    override fun sessionsEnabled(): Boolean? {
        // The key check is needed because Bundle.getBoolean returns false for a missing key, which
        // would hide the unset case.
        return if (metaData.containsKey("firebase_sessions_enabled")) {
            metaData.getBoolean("firebase_sessions_enabled")
        } else {
            null
        }
    }

    override fun sessionsRestartTimeout(): Duration? {
        return if (metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
            // The stored integer is in seconds, so 1800 becomes a 30-minute Duration.
            metaData.getInt("firebase_sessions_sessions_restart_timeout").toDuration(DurationUnit.SECONDS)
        } else {
            null
        }
    }

    override fun samplingRate(): Double? {
        return if (metaData.containsKey("firebase_sessions_sampling_rate")) {
            metaData.getDouble("firebase_sessions_sampling_rate")
        } else {
            null
        }
    }

    private companion object
}
