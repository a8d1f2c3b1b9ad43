/*
 * Holds the app's "labellevie" SharedPreferences once init gets a non-null context. Until then,
 * reads return "" or false whatever default is passed, and edit does nothing.
 */
package app.network

import android.content.Context
import android.content.SharedPreferences

object AppPreferences {
    private var preferences: SharedPreferences? = null

    fun getString(key: String, defaultValue: String?): String {
        return preferences?.getString(key, defaultValue ?: "") ?: ""
    }

    fun getBoolean(key: String, defaultValue: Boolean?): Boolean {
        return preferences?.getBoolean(key, defaultValue ?: false) ?: false
    }

    fun init(context: Context?) {
        context?.let {
            preferences = it.getSharedPreferences("labellevie", Context.MODE_PRIVATE)
        }
    }

    fun edit(block: (SharedPreferences.Editor) -> Unit) {
        // The block runs only when preferences exist, and apply() writes the changes
        // asynchronously.
        preferences?.edit()?.apply {
            block(this)
            apply()
        }
    }
}
