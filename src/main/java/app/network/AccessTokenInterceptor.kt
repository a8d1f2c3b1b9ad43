/*
 * Adds headers to every OkHttp request: an X-API-Key chosen by substrings of the URL path, an
 * Authorization token when one is stored and the path is not a bootstrap, login or register call,
 * and a user id and a fixed release value. Because header() replaces any header of the same name,
 * these override values the caller set.
 */
package app.network

import app.delivery.data.PostalCodeLookup
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AuthRepository
import app.util2.AppUuid
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class AccessTokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest: Request.Builder = chain.request().newBuilder()

        // Host and path decide which API key and auth headers are sent
        val url: HttpUrl = chain.request().url
        val host: String = url.host
        val path = url.toUri().path
        Timber.d("====> AccessTokenInterceptor: host: $host")
        Timber.d("====> AccessTokenInterceptor: path: $path")
        // Branches are tested in order, so a path matching both markers gets the postal-code key.
        if (path.contains("postal_codes/find")) {
            val appKey = PostalCodeLookup.catalogue?.apiKey ?: AppState.currentCatalogue.apiKey
            newRequest.header("X-API-Key", appKey)
        } else if (path.contains("extra-categories")) {
            val appKey = AppState.selectedCatalogue?.apiKey ?: AppState.currentCatalogue.apiKey
            newRequest.header("X-API-Key", appKey)
        } else {
            newRequest.header("X-API-Key", AppState.currentCatalogue.apiKey)
        }

        val token: String = AuthRepository.getToken()
        if (token.isNotEmpty()) {
            // Matching is by substring, so any path containing "bootstrap" anywhere, not only as a
            // whole segment, is sent without the token.
            if (!path.contains("bootstrap") && !path.contains("auth/login") && !path.contains("auth/register")) {
                newRequest.header("Authorization", "token $token")
            }
        }

        newRequest.header("X-user-id", AppUuid.get())
        newRequest.header("X-Release-Build", "385")

        val request = newRequest.build()
        return chain.proceed(request)
    }
}
