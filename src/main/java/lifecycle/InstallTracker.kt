package lifecycle

import android.content.Context
import app.network.NoBackupPreferences

/**
 * Marks the installation as launched: from the next process on, AppState.isFirstAppLaunch() finds
 * the "ea-appinstalled" key and answers false. The current process keeps the answer it cached.
 */
object InstallTracker {
    fun init(context: Context) {
        NoBackupPreferences.edit { it.putString("ea-appinstalled", "1") }
    }
}
