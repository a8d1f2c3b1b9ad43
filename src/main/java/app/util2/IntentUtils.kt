/*
 * Opens outside apps from a Context: a web page in the default browser, an email draft and a store
 * page. Each builds a VIEW or SENDTO intent, starts it and catches a failed launch instead of
 * throwing. IntentUtils forwards openBrowser and openPlayStore for callers that use an object.
 */
package app.util2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import timber.log.Timber

fun openBrowser(context: Context, url: String) {
    Timber.d("=====> createBrowserIntent url = $url")
    var mUrl = url

    if (!(mUrl.startsWith("http://") || mUrl.startsWith("https://"))) {
        mUrl = "http://$mUrl"
    }

    // Resolving a plain https page finds the default browser's package, and the real URL is then
    // pinned to that package rather than to any app that claims the link.
    val browser = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.fr/"))
    val info = context.packageManager.resolveActivity(browser, 0)
    Timber.d("====> mInfo package name = ${info?.activityInfo?.packageName}")

    val openPageIntent = if (info != null && info.activityInfo != null && info.activityInfo.packageName != null && info.activityInfo.packageName.isNotEmpty()) {
        Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setPackage(info.activityInfo.packageName)
        }
    } else {
        // When no browser package resolves, nothing opens and nothing is reported.
        return
    }

    try {
        context.startActivity(openPageIntent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

fun sendEmail(context: Context, email: String, subject: String?, body: String?) {
    Timber.d("=====> createSendToIntent email = $email")
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:$email")
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, body)
    }

    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        // Prevent crashing if no email app is installed
        Toast.makeText(context, "Aucune application email disponible.", Toast.LENGTH_SHORT).show()
        e.printStackTrace()
    }
}

/**
 * Returns true once startActivity succeeds and false only when the second attempt also finds no
 * activity. A null url falls back to the built-in market link.
 */
fun Context.openPlayStore(url: String?): Boolean {
    Timber.d("====> openPlayStorePage")
    try {
        Intent(Intent.ACTION_VIEW, Uri.parse(url ?: "market://details?id=com.example.android")).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        }.let { startActivity(it) }
    } catch (activityNotFoundException: ActivityNotFoundException) {
        try {
            Intent(Intent.ACTION_VIEW, Uri.parse(url ?: "market://details?id=com.example.android")).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            }.let { startActivity(it) }
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            return false
        }
    }

    return true
}

/**
 * The helpers above in the form the screens call them, e.g. `IntentUtils.openPlayStore(context, url)`.
 */
object IntentUtils {
    fun openBrowser(context: Context, url: String) = app.util2.openBrowser(context, url)
    fun openPlayStore(context: Context, url: String?): Boolean = context.openPlayStore(url)
}
