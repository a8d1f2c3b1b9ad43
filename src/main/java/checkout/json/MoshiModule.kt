package checkout.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class MoshiModule {

    /**
     * Registers only KotlinJsonAdapterFactory, unlike NetworkModule.provideMoshi, which also adds the response
     * adapters.
     */
    fun provideMoshi(): Moshi =
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
}
