/*
 * Wraps a separate "labellevie_no_backup" preferences file the same way as the main preferences,
 * adding contains, remove and raw access. Until init receives a non-null context, every call is a
 * no-op or returns "", false or null.
 */
package app.network

import android.content.Context
import android.content.SharedPreferences

object NoBackupPreferences {
    private var preferences: SharedPreferences? = null

    /**
     * Returns this same singleton object.
     */
    val instance: NoBackupPreferences get() = this

    fun getPreferences(): SharedPreferences? {
        return preferences
    }

    fun getString(key: String, defaultValue: String?): String {
        return preferences?.getString(key, defaultValue ?: "") ?: ""
    }

    fun getBoolean(key: String, defaultValue: Boolean?): Boolean {
        return preferences?.getBoolean(key, defaultValue ?: false) ?: false
    }

    fun contains(key: String): Boolean {
        return preferences?.contains(key) ?: false
    }

    fun init(context: Context?) {
        context?.let {
            preferences = it.getSharedPreferences("labellevie_no_backup", Context.MODE_PRIVATE)
        }
    }

    fun edit(block: (SharedPreferences.Editor) -> Unit) {
        preferences?.edit()?.apply {
            block(this)
            apply()
        }
    }

    fun remove(key: String) {
        // Removes one key and applies at once. When uninitialised, the ?. chain stops and nothing
        // happens.
        preferences?.edit()?.remove(key)?.apply()
    }
}
