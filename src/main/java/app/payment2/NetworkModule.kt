/*
 * Builds the Insight event-reporting network stack in steps. createLoggingInterceptor feeds
 * createHttpClient, and createMoshi, that client and an EnvironmentConfig feed createPaymentApi,
 * which yields the Retrofit InsightApi. Nothing is cached, so each call builds a new object.
 */
package app.payment2

import com.garvatro.components.insight.data.dto.EventData
import com.garvatro.components.interfaces.insight.EventType
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import config.EnvironmentConfig
import insight.api.InsightApi
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

class NetworkModule {

    fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // Level NONE means the interceptor stays in the chain but logs nothing.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    fun createMoshi(): Moshi {
        return Moshi.Builder()
            .add(
                PolymorphicJsonAdapterFactory.of(EventData::class.java, "type")
                    .withSubtype(EventData.LogEvent::class.java, EventType.LOG.value)
                    .withSubtype(EventData.ProductEvent::class.java, EventType.PRODUCT_EVENT.value)
                    .withSubtype(EventData.MetricEvent::class.java, EventType.METRIC.value)
            )
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    fun createHttpClient(
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        return OkHttpClient.Builder().addInterceptor(loggingInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(50, TimeUnit.SECONDS).protocols(listOf(Protocol.HTTP_1_1)).build()
    }

    fun createPaymentApi(
        moshi: Moshi,
        httpClient: OkHttpClient,
        environmentConfig: EnvironmentConfig
    ): InsightApi {
        // Retrofit rejects a base URL whose path does not end in "/", so environmentConfig.url
        // must satisfy that rule.
        return Retrofit.Builder().baseUrl(environmentConfig.url)
            .addConverterFactory(MoshiConverterFactory.create(moshi)).client(httpClient).build()
            .create(InsightApi::class.java)
    }
}
