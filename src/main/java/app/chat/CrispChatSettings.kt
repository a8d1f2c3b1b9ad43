/*
 * Builds a chat launcher from a website id, taking the bootstrap config's crisp entry first and
 * the repository's own id as fallback.
 */
package app.chat

import app.chat2.CrispChatLauncher
import com.renravia.labellevie.data.repositories.ConfigRepository

abstract class CrispChatSettings {
    companion object {
        fun getCrispSettings(): ChatLauncher {
            val bootstrapConfig = ConfigRepository.getBootstrapConfig()
            val crispConfig = bootstrapConfig?.crispConfig
            // Either source may be null, so the chain ends in an empty string rather than null.
            val crispChatLauncher = CrispChatLauncher(crispConfig?.websiteId ?: ConfigRepository.crispWebsiteId ?: "")
            return crispChatLauncher
        }
    }
}
