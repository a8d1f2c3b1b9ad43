// Stand-in for the Crisp chat SDK (im.crisp:crisp-sdk is not served): it keeps the website id and the
// session data the app gives it; ChatActivity shows them in place of the SDK's chat screen.
package im.crisp.client.external

import android.content.Context

object Crisp {
    var websiteId: String? = null
        private set
    val sessionData = LinkedHashMap<String, Any>()
    var userEmail: String? = null
        private set
    var userNickname: String? = null
        private set

    @JvmStatic
    fun configure(context: Context, websiteId: String) {
        this.websiteId = websiteId
    }

    @JvmStatic
    fun setSessionString(key: String, value: String) {
        sessionData[key] = value
    }

    @JvmStatic
    fun setSessionInt(key: String, value: Int) {
        sessionData[key] = value
    }

    @JvmStatic
    fun setUserEmail(email: String) {
        userEmail = email
    }

    @JvmStatic
    fun setUserNickname(nickname: String) {
        userNickname = nickname
    }
}
