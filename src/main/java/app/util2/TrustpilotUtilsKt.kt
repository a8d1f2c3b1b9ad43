/*
 * Opens a Trustpilot action: a web action with a URL goes to the browser, and an email action with
 * an address opens an email; otherwise nothing happens.
 */
package app.util2

import android.content.Context
import com.renravia.labellevie.domain.entities.TrustpilotAction
import com.renravia.labellevie.domain.entities.isEmailAction
import com.renravia.labellevie.domain.entities.isWebAction

fun TrustpilotAction.openTrustpilotAction(context: Context) {
    if (isWebAction() && this.url != null) {
        openBrowser(context, this.url)
    }
    else if (isEmailAction() && email != null) {
        sendEmail(
            context = context,
            email = email,
            subject = subject,
            body = message
        )
    }
}
