/*
 * Builds paged product-list requests, fetches them from the API and keeps every successful page in
 * an in-memory cache keyed by its sorted query parameters. Both public fetch methods go through
 * requestItems, which emits a loading marker, applies the member's alternates, then calls
 * fetchCollectionItemsWithParams. That method returns a cached page or calls the API, storing the
 * page in resultCache and lastResult; on failure it builds a readable message and reports the
 * error to Crashlytics. resultCache and lastResult live in the companion object, so all instances
 * share them; fetchNextPage and hasNextPage depend on lastResult being set first.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import api.ApiSettings
import app.delivery.data.DataResult
import com.renravia.labellevie.R
import app.util2.AppUtils
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiAlternate
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.map
import checkout.CollectionItem
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class CollectionItemsRepository : BaseRepository() {

    /**
     * Query parameters for one page. The var fields change after construction: requestItems sets
     * the alternate fields, and fetchNextPage advances offset.
     */
    data class CollectionItemUrlParams(
        val categoryWithChildId: String? = null,
        val disponibility: String = "order",
        val onlyInStock: Boolean = true,
        val isFlat: Boolean = true,
        val isOnSale: Boolean? = null,
        val limit: Int = 20,
        val sortBy: String? = null,
        var queryAlternate: String? = null,
        var responseAlternate: String?  = null,
        var types: String? = "0,1",
        var formatResponse: String? = "basic_item",
        var offset: Int = 0
        ) {


        /**
         * Null optional fields are left out of the map, while disponibility, stock, flat, limit
         * and offset are always written, so every page has its own distinct cache key.
         */
        fun toQueryMap(): HashMap<String, String> {

            val params = hashMapOf<String, String>()

            categoryWithChildId?.let {
                params["category_with_child_id"] = it
            }

            params["disponibility"] = disponibility
            params["stock"] = AppUtils.booleanToInt(onlyInStock).toString()
            params["flat"] = AppUtils.booleanToInt(isFlat).toString()
            params["limit"] = limit.toString()

            sortBy?.let {
                params["stock"] = AppUtils.booleanToInt(onlyInStock).toString()
            }

            isOnSale?.let {
                params["is_on_sale"] = AppUtils.booleanToInt(it).toString()
            }

            sortBy?.let {
                params["sort_by"] = it
            }

            queryAlternate?.let {
                params["filter_alternate"] = it
            }

            responseAlternate?.let {
                params["response_alternates"] = it
            }

            types?.let {
                params["types"] = it
            }

            formatResponse?.let {
                params["format_response"] = it
            }

            params["offset"] = offset.toString()

            // mapValues and toMutableMap both yield a LinkedHashMap, which is a HashMap subclass,
            // so the cast succeeds and callers get a fresh map.
            return params.mapValues { it.value }.toMutableMap() as HashMap<String, String>
        }

        fun toUrl(): String {
            // Pairs are joined in the map's iteration order; only the cache key in requestItems is
            // sorted.
            val query = toQueryMap().map { "${it.key}=${it.value}" }.joinToString("&")
            return "${ApiSettings.baseUrl}products/?${query}"
        }

        companion object {
            /**
             * Inverse of toQueryMap, with missing keys falling back to constructor defaults,
             * except types and formatResponse, which become null. For example,
             * {"stock":"0","offset":"40"} gives onlyInStock false, limit 20 and offset 40.
             * Non-numeric stock, flat, limit or offset values make toInt throw
             * NumberFormatException.
             */
            fun fromQueryMap(map: HashMap<String, String>) : CollectionItemUrlParams {

                return CollectionItemUrlParams(
                    categoryWithChildId = map["category_with_child_id"],
                    disponibility = map["disponibility"] ?: "order",
                    onlyInStock = (map["stock"]?.toInt() ?: 1) == 1,
                    isFlat = (map["flat"]?.toInt() ?: 1) == 1,
                    isOnSale = if (map.containsKey("is_on_sale")) map["is_on_sale"].let { if (it?.toInt() == 1) true else false } else null,
                    limit = map["limit"]?.toInt() ?: 20,
                    sortBy = if (map.containsKey("sort_by")) map["sort_by"] else null,
                    queryAlternate = if (map.containsKey("filter_alternate")) map["filter_alternate"] else null,
                    responseAlternate = if (map.containsKey("response_alternates")) map["response_alternates"] else null,
                    types = if (map.containsKey("types")) map["types"] else null,
                    formatResponse = if (map.containsKey("format_response")) map["format_response"] else null,
                    offset = map["offset"]?.toInt() ?: 0
                )
            }
        }
    }

    suspend fun fetchCollectionItemsByCategory(
        categoryId : String?,
        sortBy: String?,
    ): Flow<DataResult<PaginatedResult<CollectionItem>>> {

        Timber.d("====> fetchCollectionItemsByCategory categoryId=$categoryId sortBy=$sortBy")

        // Every other field keeps its default, so this loads the first page: offset 0, limit 20.
        return requestItems(CollectionItemUrlParams(categoryWithChildId = categoryId, sortBy = sortBy))
    }

    suspend fun fetchNextPage(): Flow<DataResult<PaginatedResult<CollectionItem>>> {

        // Rebuilds the parameters of the last stored page and moves forward one page. For example,
        // offset 20 with limit 20 becomes offset 40.
        return lastResult?.let {

            val params = CollectionItemUrlParams.fromQueryMap(it.params)
            params.offset += params.limit

            Timber.d("====> fetchNextPage params=$params")

            requestItems(params)

        }?: flow {
            emit(DataResult<PaginatedResult<CollectionItem>>(isComplete = true))
        }
    }

    fun hasNextPage(): Boolean {
        return lastResult?.let {
            // With offset 40, limit 20 and count 65, the check 60 < 65 reports another page; with
            // count 60 it does not.
            it.offset + it.limit < it.count
        }?: false
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun requestItems(params: CollectionItemUrlParams ): Flow<DataResult<PaginatedResult<CollectionItem>>> {

        // The flow is cold, so nothing runs until it is collected. Each collection repeats the
        // alternate lookup and the cache check.
        return flow {

            // The incomplete result acts as a loading signal before any data or error arrives.
            emit(DataResult<PaginatedResult<CollectionItem>>(isComplete = false))

            // If alternates necessary
            MemberRepository.getAlternatesFlow().value?.let {
                // The first alternate key filters the query, and all keys joined by commas select
                // the response alternates. These values also enter the cache key below.
                if (it.isNotEmpty()) {
                    params.queryAlternate = it[0].key
                    params.responseAlternate = it.joinToString(",") { it.key.toString() }
                }
            }

            Timber.d("====> fetchCollectionItemsWithParams params=$params")

            val url = params.toUrl()
            // Cache key: query parameters sorted by name
            val key = params.toQueryMap().entries.sortedBy{ it.key }.joinToString("&"){"${it.key}=${it.value}" }

            var data: DataResult<PaginatedResult<CollectionItem>>?

            data = if (resultCache.contains(key)) {
                fetchCollectionItemsWithParams(url, key, params.toQueryMap()!!)
            } else {
                fetchCollectionItemsWithParams(url, key, params.toQueryMap()!!)
            }

            // A successful call with a null body yields null, so collectors then see only the
            // loading marker.
            data?.let { emit(it) }
        }
    }

    private suspend fun fetchCollectionItemsWithParams(url: String, key: String, params: HashMap<String, String>): DataResult<PaginatedResult<CollectionItem>>? {

        // A cache hit skips the network and leaves lastResult unchanged, so paging continues from
        // whichever page was stored last.
        if (resultCache.contains(key)) {
            val result = DataResult(data = resultCache[key] as PaginatedResult<CollectionItem>?, isComplete = true)
            return result
        }

        Timber.d("=====> fetchCollectionItemsWithParams API CALL url=$url")

        // safeApiCall runs the request on Dispatchers.IO and wraps the outcome as Success or
        // Error.
        return when(val it = safeApiCall(Dispatchers.IO){ApiProvider.ApiHolder.service.fetchCollectionItems(url)}) {

            is Result2.Success -> {
                it.data?.let{
                    Timber.d("=====> it.results.size = ${it.results.size}")

                    // The !! reads are safe because toQueryMap always writes offset and limit.
                    // Items are mapped with the member's current alternate keys.
                    lastResult = PaginatedResult(it.count, it.previous, it.next, it.results.map(MemberRepository.getCurrentAlternateKeys()), url, params, params["offset"]!!.toInt(), params["limit"]!!.toInt())
                    // No code in this class removes cache entries.
                    resultCache[key] = lastResult!!

                    Timber.d("=====> fetchCollectionItemsWithParams url=$url")

                    DataResult(data = lastResult as PaginatedResult<CollectionItem>?, isComplete = true)
                }
            }

            is Result2.Error -> {

                DataResult<PaginatedResult<CollectionItem>>(error = it, isComplete = true).apply {
                    // Give the error a readable message and report it
                    var details = ""
                    val exception: Exception
                    // Checks run in a fixed order: network error, then unknown error, then a
                    // backend response parsed for details.
                    if (error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        error?.message = App.context?.getString(R.string.network_error) ?: ""
                        exception = NetworkErrorException("dataType:" + PaginatedResult::class.java.typeName + " -- errorMessage:" + error?.message)
                    } else if (error?.isUnknownError == true) {
                        Timber.d("====> isUnknownError")
                        error?.message = App.context?.getString(R.string.unknown_error) ?: ""
                        exception = UnknownErrorException("dataType:" + PaginatedResult::class.java.typeName + " -- errorMessage:" + error?.message)
                    } else {
                        Timber.d("====> ${error?.code} ${error?.statusMessage}")
                        // A 401 status is flagged so callers can react to an unauthorized session.
                        if (error?.code == 401) {
                            error?.isUnauthorized = true
                        }
                        // The error body is parsed as ApiGeneralError and used as
                        // ApiValidationError. Its message and field errors replace the generic
                        // ones.
                        val validationError = error?.errorStream?.let { stream ->
                            GsonUtils.fromJson(GsonProvider.gson(), stream, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        if (validationError != null) {
                            validationError.message?.let { message ->
                                error?.message = message
                            }
                            error?.errors = validationError.errors
                        } else {
                            // Without a readable error body, the localized unknown-error text is
                            // used instead.
                            error?.message = App.context?.getString(R.string.unknown_error) ?: ""
                        }
                        // Field errors are flattened to "[key, value]" pairs so they appear in the
                        // reported exception message.
                        error?.errors?.map { entry -> "[${entry.key}, ${entry.value}]" }?.joinToString()?.let {
                            details = it
                        }
                        exception = BackendErrorException("dataType:" + PaginatedResult::class.java.typeName + " -- errorMessage:" + error?.message + ", " + details)
                    }
                    // Every failed API call is recorded in Crashlytics, whatever its type.
                    Firebase.crashlytics.recordException(exception)
                    Timber.d("====> result=$this")
                }
            }
        }
    }

    companion object {

        /**
         * Insertion order is kept, so findCachedResults returns pages in the order they were first
         * fetched.
         */
        private val resultCache = linkedMapOf<String, PaginatedResult<*>>()
        private var lastResult: PaginatedResult<*>? = null

        fun findCachedResults(categoryId: String, sortBy: String?): List<PaginatedResult<*>> {
            // Both values must match exactly; a null sortBy matches only pages fetched without
            // sort_by.
            return resultCache.values.filter{it.params["category_with_child_id"] == categoryId && it.params["sort_by"] == sortBy }
        }

        fun getResultCache(): LinkedHashMap<String, PaginatedResult<*>> {
            // Returns the live map, so callers' changes alter the shared cache.
            return resultCache
        }

        fun getLastResult(): PaginatedResult<*>? {
            return lastResult
        }

        /**
         * Only replaces lastResult; the page is not added to resultCache.
         */
        fun saveResult(result: PaginatedResult<*>) {
            setLastResult(result)
        }

        fun setLastResult(result: PaginatedResult<*>?) {
            lastResult = result
        }
    }
}
