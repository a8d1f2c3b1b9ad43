/*
 * Shows each valid announcement of the current work address at most once. takeNewAnnouncement
 * returns the announcement's content unless its hash equals the one stored under
 * PREF_LAST_ANNOUNCEMENT_HASH, and remembers that announcement. markAnnouncementSeen then writes
 * that hash to NoBackupPreferences, so it must follow a call that returned content, or it saves
 * nothing.
 */
package app.viewmodels

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import app.network.NoBackupPreferences
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.domain.entities.Announcement

class AnnouncementViewModel : ViewModel() {

    private var shownAnnouncement: Announcement? = null

    private fun isAlreadyShown(announcement: Announcement): Boolean {
        val lastHash = NoBackupPreferences.getString("PREF_LAST_ANNOUNCEMENT_HASH", null)
        return announcement.hash == lastHash
    }

    private fun saveAnnouncementHash(hash: String, editor: SharedPreferences.Editor) {
        editor.putString("PREF_LAST_ANNOUNCEMENT_HASH", hash)
    }

    fun takeNewAnnouncement(): String? {
        val address = WorkAddressRepository.getCurrentAddress()
        val announcement = address?.announcement
        return if (announcement == null || !announcement.isValid || isAlreadyShown(announcement)) {
            null
        } else {
            // Kept so markAnnouncementSeen knows which hash to store; a later call that returns
            // null leaves this earlier value in place.
            shownAnnouncement = announcement
            announcement.content
        }
    }

    fun markAnnouncementSeen() {
        shownAnnouncement?.hash?.let { hash ->
            NoBackupPreferences.edit {
                saveAnnouncementHash(hash, it)
            }
        }
    }
}
