// Stand-in for the payment-components SDK (com.garvatro, not published): its Google Pay client, the
// launcher registered for the Google Pay sheet's result.
package app.googlepay

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

class GooglePayClient(private val launcher: ActivityResultLauncher<Intent>) {
    fun unregister() = launcher.unregister()
}
