/*
 * Adds an OkHttp interceptor that rebuilds every outgoing request with a bearer Authorization
 * header made from the given public key and a fixed User-Agent.
 */
package auth

import okhttp3.Interceptor
import okhttp3.OkHttpClient

private fun authInterceptor(publicKey: String) = Interceptor {
    // Because header() replaces any earlier value with the same name, these two headers win over
    // ones set by the caller.
    it.proceed(
        it.request().newBuilder()
            .header("Authorization", "Bearer $publicKey")
            .header("User-Agent", "checkout-sdk-components-androidcom.checkout.components.card")
            .build()
    )
}

internal fun OkHttpClient.Builder.withAuthorization(publicKey: String): OkHttpClient.Builder {
    return this.addInterceptor(authInterceptor(publicKey))
}
