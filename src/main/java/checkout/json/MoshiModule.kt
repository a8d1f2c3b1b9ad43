package checkout.json

import com.squareup.moshi.Moshi as r_2
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class MoshiModule {

    /**
     * Registers only KotlinJsonAdapterFactory, unlike NetworkModule.provideMoshi, which also adds the response
     * adapters.
     */
    fun provideMoshi(): r_2 =
        r_2.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
}
