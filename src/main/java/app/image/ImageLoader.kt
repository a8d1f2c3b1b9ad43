/*
 * Loads images and text over the network through a single shared request queue that has no
 * response cache. Each load builds a request whose listeners pass the decoded bitmap, the response
 * data or the error to the caller's lambdas, then enqueues it. Results arrive asynchronously.
 */
package app.image

import android.graphics.Bitmap
import android.widget.ImageView
import app.network.DataRequest
import app.network.DataResponse
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.NoCache

object ImageLoader {

    /**
     * The queue starts when the object is first accessed and is never stopped, so it serves every
     * later request.
     */
    private val requestQueue: RequestQueue = RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply {
        start()
    }

    fun loadBitmap(
        url: String,
        maxWidth: Int,
        maxHeight: Int,
        scaleType: ImageView.ScaleType,
        onSuccess: (Bitmap) -> Unit,
        onError: (error: VolleyError) -> Unit
    ) {
        val request = ImageRequest(
            url,
            {
                deliverBitmap(onSuccess, it)
            },
            maxWidth,
            maxHeight,
            scaleType,
            Bitmap.Config.RGB_565,
            {
                deliverError(onError, it)
            }
        )
        requestQueue.add(request)
    }

    private fun deliverBitmap(
        onSuccess: ((Bitmap) -> Unit),
        response: Bitmap?
    ) {
        onSuccess.invoke(response!!)
    }

    fun loadString(
        url: String,
        onSuccess: (response: String?) -> Unit,
        onError: (error: VolleyError) -> Unit
    ) {
        val request = DataRequest(
            url,
            { response ->
                deliverResponse(onSuccess, response)
            },
            { error ->
                deliverStringError(onError, error)
            }
        )
        requestQueue.add(request)
    }

    private fun deliverResponse(
        onSuccess: ((String?) -> Unit),
        response: DataResponse
    ) {
        // The response data is passed on as is and may be null.
        onSuccess.invoke(response.getData())
    }

    private fun deliverStringError(onError: (VolleyError) -> Unit, error: VolleyError?) {
        onError.invoke(error!!)
    }

    private fun deliverError(onError: (VolleyError) -> Unit, error: VolleyError?) {
        onError.invoke(error!!)
    }
}
