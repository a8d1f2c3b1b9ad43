/*
 * Loads one product by id into a flow collector. A cached product is emitted at once; otherwise a
 * loading state is emitted and the backend is called through ProductByIdFetcher. The request takes
 * its parameters from the current AddressHolder, CategoryStore and ConfigStore state. A mapped
 * product is stored in ProductCache, so later calls for the same id skip the network. Errors get
 * user-facing text, are reported to ErrorReporter and are emitted as a completed DataResult.
 */
package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiProduct
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.mapApiProduct
import com.renravia.labellevie.domain.entities.Product
import di.Dependencies
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import logging.LogTags
import reporting.ErrorReporter
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import timber.log.Timber
import network.result.ApiResult
import app.util2.GsonUtils
import app.util2.safeApiCall

internal class ProductByIdFlow(private val productId: String, private val repo: ProductRepository) {

    suspend operator fun invoke(
        productsFlow: FlowCollector<DataResult<Product>>
    ) {
        // A cache hit emits a complete result and returns, so no loading state or request follows.
        ProductCache.get(productId)?.let { e ->
            productsFlow.emit(DataResult(data = e, isLoading = false, isComplete = true))
            return
        }

        // This is emitted before any lookups or network work, so the collector can show progress.
        productsFlow.emit(DataResult(isLoading = true))

        val canteenId = AddressHolder.currentAddress()?.canteenId
        val categoryId = CategoryStore.currentCategory()?.id
        val alternates = ConfigStore.alternates().value
        // The default alternate is the key of the first configured alternate, or null when that
        // list is null or empty.
        var alternate = if (!alternates.isNullOrEmpty()) alternates[0].key else null
        // The current category's alternate takes precedence over the configured one
        if (!CategoryStore.currentCategory()?.alternate.isNullOrEmpty())
            alternate = CategoryStore.currentCategory()?.alternate

        Timber.d("=====> fetchByProductId API CALL")

        // The catalogue is applied only around the request and released before the result is
        // handled, on success, error or cancellation.
        val result = repo.withMarketingCatalogue {
            safeApiCall(Dispatchers.IO) {
                ProductByIdFetcher(productId, canteenId, categoryId, alternate).invoke()
            }
        }

        when (result) {
            is ApiResult.Success -> {
                // Only an ApiProduct payload that maps to a non-null Product is cached and
                // emitted.
                val safeData = result.data as? ApiProduct
                if (safeData != null) {
                    mapApiProduct(safeData, ConfigStore.config())?.let { p ->
                        ProductCache.put(productId, p)
                        productsFlow.emit(DataResult(data = p, isLoading = false, isComplete = true))
                    }
                }
            }

            is ApiResult.Error -> {
                // The result wraps the ApiResult.Error object itself, so the branches below change
                // its fields in place before it is emitted.
                var e = DataResult<Product>(error = result, isLoading = false, isComplete = true)

                // The checks run in order: network error, then unknown error, then backend error.
                // Each branch sets the display text and yields the exception to report.
                val uiError = when {
                    e.error?.isNetworkError() == true -> {
                        Timber.d("====> isNetworkError")
                        e.error?.error = App.getInstance()?.getString(R.string.network_connection) ?: ""
                        NetworkErrorException("dataType:${Product::class.java.typeName} -- errorMessage:${e.error?.error}")
                    }

                    e.error?.isUnknownError() == true -> {
                        Timber.d("====> isUnknownError")
                        e.error?.error = App.getInstance()?.getString(R.string.unknown_error) ?: ""
                        UnknownErrorException("dataType:${Product::class.java.typeName} -- errorMessage:${e.error?.error}")
                    }

                    else -> {
                        val code = e.error?.code
                        val message = e.error?.message
                        Timber.d("====> $code $message")

                        // An HTTP 401 also flags the token as invalid on the emitted error.
                        if(e.error?.code == 401)e.error?.invalidToken = true
                        // A present error body is parsed with the shared Gson instance. Its
                        // message and field errors override the text; without a parsed body the
                        // generic unknown-error string is used.
                        val errorBody = e.error?.errorBody?.let {
                            GsonUtils.fromJsonUnsafe(
                                Dependencies.gson(),
                                it,
                                ApiGeneralError::class.java
                            ) as ApiValidationError?
                        }

                        if (errorBody != null) {
                            errorBody.message?.let { e.error?.error = it }
                            e.error?.errors = errorBody.errors
                        } else {
                            e.error?.error = App.getInstance()?.getString(R.string.unknown_error)
                                ?: ""
                        }

                        // Field errors are appended as bracketed pairs, e.g. one entry email to
                        // invalid becomes [email, invalid].
                        BackendErrorException("dataType:${Product::class.java.typeName} -- errorMessage:${e.error?.error}, ${e.error?.errors?.map { m -> "[${m.key}, ${m.value}]" }?.joinToString() ?: ""}")
                    }
                }

                val ex = uiError
                // Every error branch is reported before the error result reaches the collector.
                run { ErrorReporter.of(LogTags).record(ex) }

                Timber.d("====> result=$e")

                productsFlow.emit(e)
            }
        }
    }
}
