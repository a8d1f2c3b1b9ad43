// Stand-in for the Crisp chat SDK's chat screen (see Crisp.kt): it shows whom the chat would be with
// and the session the app set, without a chat of its own.
package im.crisp.client.external

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class ChatActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Chat"
        setContentView(TextView(this).apply {
            text = buildString {
                append("Crisp ").append(Crisp.websiteId ?: "").append('\n')
                Crisp.userNickname?.let { append(it).append('\n') }
                Crisp.userEmail?.let { append(it).append('\n') }
                Crisp.sessionData.forEach { (key, value) -> append(key).append(": ").append(value).append('\n') }
            }
        })
    }
}
