package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renravia.labellevie.data.models.response.ApiAddressError
import com.renravia.labellevie.data.models.response.ApiAuthError
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.utils.json.adapters.ApiAddressErrorAdapter
import com.renravia.labellevie.data.utils.json.adapters.ApiAuthErrorAdapter
import com.renravia.labellevie.data.utils.json.adapters.ApiGeneralErrorAdapter
import com.renravia.labellevie.data.utils.json.adapters.ZonedDateTimeAdapter
import java.time.ZonedDateTime

/**
 * The app's Gson: dates as ZonedDateTime and the API error bodies through their adapters.
 */
object GsonProvider {
    @JvmField val gson: Gson = create()

    fun create(): Gson = GsonBuilder()
        .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeAdapter())
        .registerTypeAdapter(ApiGeneralError::class.java, ApiGeneralErrorAdapter())
        .registerTypeAdapter(ApiAuthError::class.java, ApiAuthErrorAdapter())
        .registerTypeAdapter(ApiAddressError::class.java, ApiAddressErrorAdapter())
        .create()

    fun gson(): Gson = gson
    fun get(): Gson = gson
    fun getGson(): Gson = gson
}

val gson: Gson get() = GsonProvider.gson

fun provideGson(): Gson = GsonProvider.gson
fun defaultGson(): Gson = GsonProvider.gson
fun jsonParser(): Gson = GsonProvider.gson
