/*
 * Emits the product page for one category url as a stream of DataResult values. A cached page is
 * emitted at once and ends the call. Otherwise a loading state comes first, then one request
 * through ProductFilterFetcher runs inside the repository's marketing catalogue scope. A
 * successful page is rebuilt with mapped results, the url and params, then cached under the url
 * and stored as the last fetched page before it is emitted. A failed request becomes a completed
 * DataResult whose error carries a user message, after an exception describing it is reported.
 */
package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.App
import com.renravia.labellevie.R
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiProduct
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.map
import java.util.HashMap
import json.GsonProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import logging.LogTags
import app.util2.Result2
import app.util2.fromJsonSafely
import app.util2.safeApiCall
import reporting.ErrorReporter
import app.delivery.data.DataResult
import timber.log.Timber

class ProductFetchFlow(
    private val url: String,
    private val categoryWithChildId: Ref.ObjectRef<Any?>,
    private val repository: ProductRepository,
    private val queryRef: Ref.ObjectRef<Any?>,
    private val forceRefresh: Ref.BooleanRef,
    private val pageRef: Ref.IntRef,
    private val sortRef: Ref.ObjectRef<Any?>,
    private val filtersChanged: Ref.BooleanRef,
    private val countRef: Ref.IntRef,
    private val brandRef: Ref.ObjectRef<Any?>,
    private val sizeRef: Ref.ObjectRef<Any?>,
    private val colorRef: Ref.ObjectRef<Any?>,
    private val priceRef: Ref.ObjectRef<Any?>,
    private val params: HashMap<String, Any>
) {

    /**
     * Every emission goes to the given collector, so this must run inside the flow builder that
     * owns it; the shared Ref holders are handed on unchanged to ProductFilterFetcher.
     */
    suspend operator fun invoke(collector: FlowCollector<DataResult<PaginatedResult<*>>>) {
        // The cache is keyed by url alone, so a hit skips the loading emission, the setLoading
        // calls and the request, and returns the stored page as complete.
        val cachedProducts = ProductRepository.getProductsFromCache(url)
        if (cachedProducts != null) {
            Timber.d("=====> url already in cache, it.results.size = ${cachedProducts.results.size}")
            collector.emit(DataResult(data = cachedProducts, isLoading = false, isComplete = true))
            ProductRepository.setLastFetchedProducts(cachedProducts)
            return
        }

        // Emitted before any network work so collectors can show progress while the request runs.
        collector.emit(DataResult(isLoading = true))

        Timber.d("=====> fetchProducts API CALL categoryWithChildId=${categoryWithChildId.element} url=$url")
        // Paired with setLoading(false) at the start of both result branches below.
        repository.setLoading(true)

        // The catalogue brackets the API request and is released once safeApiCall has ended, on
        // success, error or cancellation.
        val result = repository.withMarketingCatalogue {
            // The outcome comes back as a Result2, handled below as Success or Error.
            safeApiCall(dispatcher = Dispatchers.IO) {
                ProductFilterFetcher(
                    queryRef, forceRefresh, pageRef, categoryWithChildId, sortRef,
                    filtersChanged, countRef, brandRef, sizeRef, colorRef, priceRef
                )()
            }
        }

        val data: PaginatedResult<ApiProduct>?
        when (result) {
            is Result2.Success -> {
                repository.setLoading(false)
                // A safe cast: a payload of any other type gives null here.
                data = result.getData() as? PaginatedResult<ApiProduct>
                data?.let {
                    Timber.d("=====> it.results.size = ${it.results.size}")
                    // The copy keeps count and the previous and next links, maps each raw product
                    // through StoreHolder.mapper(), and records this url as categoryUrl and params
                    // as newParams.
                    val paginatedProducts = PaginatedResult(
                        count = it.count,
                        previous = it.previous,
                        next = it.next,
                        results = it.results.map(StoreHolder.mapper()),
                        categoryUrl = url,
                        newParams = params
                    )
                    Timber.d("=====> fetchProducts FETCHED url=$url")
                    // Cached under url before emitting, so a repeat call with the same url takes
                    // the cache branch above and makes no request.
                    val cache = ProductRepository
                    cache.putProductCache(url, paginatedProducts)
                    cache.setLastFetchedProducts(paginatedProducts)
                    collector.emit(DataResult(data = paginatedProducts, isLoading = false, isComplete = true))
                }
            }

            is Result2.Error -> {
                repository.setLoading(false)
                // Every error outcome is marked complete and not loading, and keeps the
                // Result2.Error itself as its error.
                val dataResult = DataResult<PaginatedResult<*>>(error = result, isLoading = false, isComplete = true)
                // Checked in order: a network error wins over an unknown one, and anything else is
                // treated as a backend response; each branch sets the user-facing text, or an
                // empty string when App.context is null.
                val exception = run {
                    if (dataResult.error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        dataResult.error?.setError(
                            App.context?.getString(R.string.poor_network_error_message) ?: ""
                        )
                        return@run NetworkErrorException(
                            "dataType:${PaginatedResult::class.java.typeName} -- errorMessage:${dataResult.error?.getError()}"
                        )
                    } else if (dataResult.error?.isUnknownError == true) { // unexpected/unknown error
                        Timber.d("====> isUnknownError")
                        dataResult.error?.setError(
                            App.context?.getString(R.string.error_default_message) ?: ""
                        )
                        return@run UnknownErrorException(
                            "dataType:${PaginatedResult::class.java.typeName} -- errorMessage:${dataResult.error?.getError()}"
                        )
                    } else {
                        Timber.d("====> ${dataResult.error?.code} ${dataResult.error?.message}")
                        // A 401 status flags the token as invalid, and the message is still filled
                        // in below.
                        if (dataResult.error?.code == 401) dataResult.error?.setInvalidToken(true)

                        (dataResult.error?.errorBody?.let {
                            GsonProvider.getGson().fromJsonSafely(
                                it, ApiGeneralError::class.java
                            ) as ApiValidationError?
                        })?.let { apiValidationError ->
                            apiValidationError.message?.let { newMessage ->
                                dataResult.error?.setError(newMessage)
                            }
                            dataResult.error?.setErrors(apiValidationError.errors)
                        } ?: apply {
                            dataResult.error?.setError(
                                App.context?.getString(R.string.error_default_message) ?: ""
                            )
                        }

                        // Flattens the field errors for the report, for example email to required
                        // and name to missing gives "[email, required], [name, missing]"; with no
                        // map it is an empty string.
                        val errors = dataResult.error?.errors?.let { errorsMap ->
                            errorsMap.map { "[" + it.key + ", " + it.value + "]" }
                                .joinToString()
                        } ?: ""

                        return@run BackendErrorException(
                            "dataType:${PaginatedResult::class.java.typeName} -- errorMessage:${dataResult.error?.getError()}, ${errors}"
                        )
                    }
                }

                // The exception is only reported, never thrown, so the caller learns of the
                // failure through the emitted DataResult.
                ErrorReporter.report(LogTags.PERFORMANCE_ERROR_TAG).exception(exception)
                Timber.d("====> result=$dataResult")
                collector.emit(dataResult)
            }
        }
    }
}
