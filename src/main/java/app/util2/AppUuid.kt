package app.util2

import app.network.NoBackupPreferences
import java.util.UUID

/**
 * The id of this installation: made once, then kept in the no-backup preferences, so a restore on
 * another device gets a new one. Sent as X-user-id and with the analytics events.
 */
object AppUuid {
    private var uuid: String? = null

    fun getUuid(): String {
        uuid?.let { return it }
        val stored = NoBackupPreferences.getString("app_uuid", "")
        val value = stored.ifEmpty { UUID.randomUUID().toString() }
        if (stored.isEmpty()) NoBackupPreferences.edit { it.putString("app_uuid", value) }
        // Kept in memory only once it is stored, so a read before the preferences are ready
        // does not fix a value that would be lost.
        if (NoBackupPreferences.contains("app_uuid")) uuid = value
        return value
    }

    fun get(): String = getUuid()
    fun uuid(): String = getUuid()
}
