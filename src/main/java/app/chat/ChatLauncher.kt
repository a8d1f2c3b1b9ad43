package app.chat

import android.content.Context

/**
 * Opens the customer support chat.
 */
interface ChatLauncher {
    fun launch(context: Context)
}
