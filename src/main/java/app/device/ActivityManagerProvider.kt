/*
 * Fetches the activity service from the held context on each call; a null lookup yields null.
 */
package app.device

import android.app.ActivityManager
import android.content.Context

class ActivityManagerProvider(
    private val context: Context
) : () -> ActivityManager? {
    override fun invoke(): ActivityManager? {
        return context.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager?
    }
}
