/*
 * Opens the Crisp support chat for the current app user. launch configures the Crisp SDK with the
 * website id and the application context. It then sets session data (platform, app name, version,
 * locale tag, site) and, when a member is signed in, that member's email, nickname and user id.
 * Only after that does it start Crisp's ChatActivity.
 */
package app.chat2

import android.content.Context
import android.content.Intent
import app.chat.ChatLauncher
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.MemberRepository
import im.crisp.client.external.ChatActivity
import im.crisp.client.external.Crisp
import timber.log.Timber
import java.util.Locale

class CrispChatLauncher(private val websiteId: String) : ChatLauncher {

    private val siteName: String
        get() = "sampleshop"

    private fun setVisitorInfo(context: Context) {
        Timber.d("===> setVisitorInfo")
        Crisp.setSessionString("platform", "android")
        Crisp.setSessionString("app_name", context.getString(R.string.appName))
        Crisp.setSessionString("app_version", "v9.20.65")
        Crisp.setSessionString("language", Locale.getDefault().toLanguageTag())
        Crisp.setSessionString("site", siteName)
        // With no current member, only the session strings are sent and the user fields stay
        // unset.
        MemberRepository.currentMember()?.let { member ->
            Crisp.setUserEmail(member.email)
            Crisp.setUserNickname(member.fullName())
            Crisp.setSessionInt("user_id", member.userId)
        }
    }

    override fun launch(context: Context) {
        Crisp.configure(context.applicationContext, this.websiteId)
        setVisitorInfo(context)
        context.startActivity(Intent(context, ChatActivity::class.java))
    }
}
