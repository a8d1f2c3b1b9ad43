/*
 * Loads the member's gift codes for a flow collector. After a loading marker it calls
 * fetchGiftCodes through safeApiCall on the IO dispatcher with no cache check, so each collection
 * reaches the backend. A paginated success response is mapped to GiftCode entities, published to
 * MemberRepository.godsonsState and emitted. Failures follow the same three-way mapping as the
 * alternates loader: a localized message is chosen, the failure is reported through ErrorReporter,
 * and a completed error result is emitted.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiGiftCode
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.GiftCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import logging.LogTags
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall
import reporting.ErrorReporter
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import json.GsonProvider
import timber.log.Timber

suspend fun FlowCollector<DataResult<List<GiftCode>?>?>.giftCodesFlowLambda() {
    emit(DataResult(isLoading = true))

    val result = safeApiCall(Dispatchers.IO) {
        ApiProvider.getApi().fetchGiftCodes()
    }
        when (result) {
            is Result2.Success -> {
                val data = (result.data as PaginatedResult<ApiGiftCode>).map()
                // godsonsState is updated before the emit, so it already holds the list when the
                // collector receives it.
                MemberRepository.godsonsState.value = data
                emit(DataResult(data, isLoading = false, isComplete = true))
            }
            is Result2.Error -> {
                val error = DataResult(error = result, isLoading = false, isComplete = true)
                // A network failure shows the network_error text; if the App instance is null the
                // message becomes an empty string.
                if (error.error?.isNetworkError == true) {
                    Timber.d("====> isNetworkError")
                    error.error?.error =
                        App.getInstance()?.getString(R.string.network_error) ?: ""
                    ErrorReporter(LogTags.cma).e(
                        NetworkErrorException(
                            "dataType:" + (List::class.java.typeName) + " -- errorMessage:" + error.error?.error
                        )
                    )
                } else if (error.error?.isUnknownError == true) {
                    Timber.d("====> isUnknownError")
                    error.error?.error =
                        App.getInstance()?.getString(R.string.server_error) ?: ""
                    ErrorReporter(LogTags.cma).e(
                        UnknownErrorException(
                            "dataType:" + (List::class.java.typeName) + " -- errorMessage:" + error.error?.error
                        )
                    )
                } else {
                    Timber.d("====> " + error.error?.code + " " + error.error?.message)
                    // The invalid-token flag is set before the body is parsed, so it stays set
                    // even when parsing fails.
                    if (error.error?.code == 401) {
                        error.error?.isInvalidToken = true
                    }

                    // A null errorBody skips parsing and leaves apiError null, which sends control
                    // to the server_error fallback below.
                    val apiError = error.error?.errorBody?.run {
                        val errorString = this
                        GsonUtils.fromJsonSafely<ApiValidationError>(
                            GsonProvider.getGson(),
                            errorString,
                            ApiGeneralError::class.java
                        )
                    }

                    if (error.error != null && error.error?.errorBody != null && apiError != null) {
                        // Only null is ruled out, so a present but empty message still replaces
                        // the text.
                        if (apiError.message != null) {
                            error.error?.error = apiError.message ?: ""
                        }
                        error.error?.errors = apiError.errors
                    } else {
                        error.error?.error =
                            App.getInstance()?.getString(R.string.server_error) ?: ""
                    }
                    var errors = ""
                    // Each entry becomes "[key, value]" and entries are joined with commas, so a
                    // single entry code→expired gives "[code, expired]".
                    error.error?.errors?.let { errors = "${it.map { "[${it.key}, ${it.value}]" }.joinToString(", ")}"}
                    ErrorReporter(LogTags.cma).e(
                        BackendErrorException(
                            "dataType:" + (List::class.java.typeName) + " -- errorMessage:" + error.error?.error
                                    + ", " + errors
                        )
                    )
                }
                Timber.d("====> result=$error")
                // The error result is emitted after reporting, so it is the last value this call
                // sends on the failure path.
                emit(error)
            }
        }
}
