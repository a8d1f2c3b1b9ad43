package api

import networking.ApiServiceFactory

/**
 * Holds the one ApiService, built on first use against ApiSettings.baseUrl. Callers reach it
 * under several names: service, api, instance, apiService, get() and the holders below.
 */
object ApiProvider {
    val service: ApiService get() = ApiHolder.service
    @JvmField val api: ApiService = ApiHolder.service
    @JvmField val instance: ApiService = ApiHolder.service
    @JvmField val apiService: ApiService = ApiHolder.service
    val holder: ApiHolder get() = ApiHolder

    fun service(): ApiService = ApiHolder.service
    fun api(): ApiService = ApiHolder.service
    fun get(): ApiService = ApiHolder.service
    fun getApi(): ApiService = ApiHolder.service
    fun getInstance(): ApiService = ApiHolder.service
    fun apiService(): ApiService = ApiHolder.service
    fun getApiService(): ApiService = ApiHolder.service

    object ApiHolder {
        @JvmField val service: ApiService =
            ApiServiceFactory.createApiService(ApiSettings.baseUrl, ApiService::class.java) as ApiService
        val api: ApiService get() = service

        fun get(): ApiService = service
        fun getService(): ApiService = service
    }
}

typealias ApiHolder = ApiProvider.ApiHolder
