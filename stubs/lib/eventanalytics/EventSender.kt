// Stand-in for the page-event analytics SDK (see AnalyticsEvent.kt): sends each event to the host
// given at init, as a form post of its path and parameters.
package eventanalytics

import android.content.Context
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

class EventSender private constructor(private val host: String, private val debug: Boolean) {
    private val client = OkHttpClient()

    fun send(event: AnalyticsEvent) {
        val body = FormBody.Builder().add("url", event.path).apply {
            event.params.forEach { (key, value) -> add(key, value) }
        }.build()
        val request = Request.Builder().url("https://$host/collect").post(body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.w(e, "event not sent: %s", event.path)
            }

            override fun onResponse(call: Call, response: Response) {
                if (debug) Timber.d("event %s sent: %d", event.path, response.code)
                response.close()
            }
        })
    }

    companion object {
        private var instance: EventSender? = null

        fun init(context: Context, host: String, debug: Boolean) {
            instance = EventSender(host, debug)
        }

        /**
         * Throws until init has run.
         */
        fun getInstance(): EventSender = instance ?: throw IllegalStateException("EventSender.init was not called")
    }
}
