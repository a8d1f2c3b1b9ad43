/*
 * Builds a Retrofit service for a base URL and interface, using an OkHttp client with an
 * access-token interceptor, 60-second timeouts and a Gson converter.
 */
package networking

import app.network.AccessTokenInterceptor
import java.util.concurrent.TimeUnit
import json.GsonProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiServiceFactory {
    fun createApiService(baseUrl: String, apiInterfaceClass: Class<*>): Any {
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(AccessTokenInterceptor())
            .apply {
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
            }
            .build()

        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.create()))
            .baseUrl(baseUrl)
            .client(httpClient)
            .build()

        // The proxy is returned as Any, so callers must cast it to the interface they passed.
        return retrofit.create(apiInterfaceClass)
    }
}
