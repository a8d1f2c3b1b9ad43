// Stand-in for Google Places (the served 6.x has another API): it keeps the key it is initialised
// with and hands out clients; the lookups themselves need Google's Places service, which is out of
// reach here, so each lookup task fails (see net/PlacesClient.kt).
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null

    /**
     * Throws until initialize has run, as the SDK does.
     */
    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(isInitialized()) { "Places must be initialized first." }
        return PlacesClient(apiKey!!)
    }
}
