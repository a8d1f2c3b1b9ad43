/*
 * Supplies member alternates to a flow collector. It emits a loading marker, then either the list
 * cached in MemberRepository or the outcome of a backend fetch run through safeApiCall on the IO
 * dispatcher. A successful fetch is written back to MemberRepository before it is emitted, so
 * later calls can take the cached path. A failed fetch gets a user-facing message from one of
 * three branches (network, unknown, backend), is reported through ErrorReporter, and is emitted as
 * a completed error result.
 */
package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiAlternate
import com.renravia.labellevie.data.models.response.ApiAlternates
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiValidationError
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

/**
 * Every path emits exactly two values: the loading marker first, then one result with isComplete
 * set, holding either data or an error.
 */
suspend fun FlowCollector<DataResult<List<ApiAlternate>?>?>.alternatesFlowLambda() {
    emit(DataResult(isLoading = true))

    // Cached alternates are served without hitting the backend
    val cachedAlternates = MemberRepository.alternates
        // Only null triggers a fetch; an empty cached list counts as valid data and is returned as
        // it is.
        if (cachedAlternates != null) {
            emit(DataResult(cachedAlternates, isLoading = false, isComplete = true))
            return@alternatesFlowLambda
        }

        when (val result = safeApiCall(Dispatchers.IO) {
            DefaultAlternateFetch()
        }) {
            is Result2.Success -> {
                // A response without an alternates list becomes an empty list, so this branch
                // never hands null to the repository or the collector.
                val data = (result.data as ApiAlternates).alternates ?: emptyList()
                    MemberRepository.replaceAlternates(data)
                    MemberRepository.updateAlternates(data)
                    emit(DataResult(data, isLoading = false, isComplete = true))
            }
            is Result2.Error -> {
                val error = DataResult(error = result, isLoading = false, isComplete = true)
                // Flags are checked in the order network, unknown, then backend, so a result with
                // several flags set gets the message of the first match.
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
                    // Only status 401 sets isInvalidToken; for any other code the flag keeps the
                    // value it arrived with.
                    if (error.error?.code == 401) {
                        error.error?.isInvalidToken = true
                    }

                    val apiError = error.error?.errorBody?.run {
                        val errorString = this
                        GsonUtils.fromJsonSafely<ApiValidationError>(
                            GsonProvider.getGson(),
                            errorString,
                            ApiGeneralError::class.java
                        )
                    }

                    // When the body parses, its message replaces the text only if present, while
                    // errors is copied even when null; a missing or unparsable body falls back to
                    // the generic server_error string.
                    if (error.error != null && error.error?.errorBody != null && apiError != null) {
                        if (apiError.message != null) {
                            error.error?.error = apiError.message ?: ""
                        }
                        error.error?.errors = apiError.errors
                    } else {
                        error.error?.error =
                            App.getInstance()?.getString(R.string.server_error) ?: ""
                    }
                    var errors = ""
                    // Flattens field errors for the report: entries email→invalid and name→empty
                    // give "[email, invalid], [name, empty]"; with no errors the report message
                    // ends in ", ".
                    error.error?.errors?.let { errors = "${it.map { "[${it.key}, ${it.value}]" }.joinToString(", ")}"}
                    ErrorReporter(LogTags.cma).e(
                        BackendErrorException(
                            "dataType:" + (List::class.java.typeName) + " -- errorMessage:" + error.error?.error
                                    + ", " + errors
                        )
                    )
                }
                Timber.d("====> result=$error")
                emit(error)
            }
        }

}
