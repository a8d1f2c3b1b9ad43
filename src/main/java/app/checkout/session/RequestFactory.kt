/*
 * Gets an h_2 from httpClient.f for the given type and url, and throws NullPointerException naming
 * headerValue when that call returns null.
 */
package app.checkout.session

import sd.h_2
import sd.r_2

object RequestFactory {

    fun <T> buildRequest(httpClient: r_2, type: Class<T>, url: String, headerValue: String): h_2<T> {
        val adapter: h_2<T>? = httpClient.f(type, emptySet(), url)
        if (adapter == null) {
            throw NullPointerException("$headerValue must not be null")
        }
        return adapter
    }
}
