package com.renravia.labellevie.data.repositories

import api.ApiProvider
import api.ApiService

/**
 * Base of the repositories: the backend service, and a companion base whose clearCache drops
 * what the repository keeps in memory.
 */
abstract class BaseRepository {
    protected val api: ApiService get() = ApiProvider.service

    abstract class BaseCompanion {
        open fun clearCache() {}
    }
}
