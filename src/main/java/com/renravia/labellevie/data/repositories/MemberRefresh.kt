/*
 * Refreshes the shared member after changing its replace-allowed setting and reports progress to a
 * flow collector. It emits a loading result, runs the request on the IO dispatcher through
 * safeApiCall, and on success publishes the mapped member to MemberRepository.memberState and
 * emits the requested flag as data. On failure it classifies the error as network, unknown or
 * backend, sets a user-facing message, reports the matching exception and emits the error result.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiMember
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.map
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import logging.LogTags
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall
import reporting.ErrorReporter
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import timber.log.Timber

internal suspend fun FlowCollector<DataResult<Boolean>>.refreshMember(isReplaceAllowed: Boolean) {
    // Collectors see a loading state first; both later results set isLoading to false and
    // isComplete to true.
    emit(DataResult(isLoading = true))

    when (val result = safeApiCall(Dispatchers.IO) { MemberRepository().replaceAllowedCall(isReplaceAllowed) }) {
        is Result2.Success -> {
            val member = result.data.map()
            MemberRepository.memberState.value = member
            emit(DataResult(data = isReplaceAllowed, isLoading = false, isComplete = true))
        }
        is Result2.Error -> {
            val errorResult = DataResult<Boolean>(error = result, isLoading = false, isComplete = true)

            // Network errors are checked before unknown ones, so a result flagged as both gets the
            // network message and exception.
            val exception: Exception = when {
                errorResult.error?.isNetworkError == true -> {
                    Timber.d("====> isNetworkError")
                    // The message becomes an empty string when App.getInstance() returns null.
                    errorResult.error?.error = App.getInstance()?.getString(R.string.network_error) ?: ""
                    NetworkErrorException("dataType:${Boolean::class.javaObjectType.typeName} -- errorMessage:${errorResult.error?.error}")
                }
                errorResult.error?.isUnknownError == true -> {
                    Timber.d("====> isUnknownError")
                    errorResult.error?.error = App.getInstance()?.getString(R.string.unknown_error) ?: ""
                    UnknownErrorException("dataType:${Boolean::class.javaObjectType.typeName} -- errorMessage:${errorResult.error?.error}")
                }
                else -> {
                    Timber.d("====> ${errorResult.error?.code} ${errorResult.error?.message}")

                    // An HTTP 401 is marked as an invalid token, but its message is still taken
                    // from the body below.
                    if (errorResult.error?.code == 401) {
                        errorResult.error?.isInvalidToken = true
                    }

                    // A null error body leaves error null, which selects the generic unknown-error
                    // message.
                    val error = errorResult.error?.errorBody?.let {
                        GsonUtils.fromJsonSafely(GsonProvider.get(), it, ApiGeneralError::class.java) as ApiValidationError?
                    }

                    if (error != null) {
                        // A body without a message keeps the text the error already had, while its
                        // field errors are still copied.
                        error.message?.let {
                            errorResult.error?.error = it
                        }
                        errorResult.error?.errors = error.errors
                    } else {
                        errorResult.error?.error = App.getInstance()?.getString(R.string.unknown_error) ?: ""
                    }

                    // Each field error becomes "[key, value]" and the pieces are joined with ", ",
                    // so entries a→x and b→y give "[a, x], [b, y]"; no errors gives an empty
                    // string.
                    val varArgs = errorResult.error?.errors?.map { "[${it.key}, ${it.value}]" }?.joinToString() ?: ""

                    BackendErrorException("dataType:${Boolean::class.javaObjectType.typeName} -- errorMessage:${errorResult.error?.error}, $varArgs")
                }
            }

            // The exception is reported under the member tag before the error result reaches the
            // collector.
            ErrorReporter.get(LogTags.MEMBER_RELATED).e(exception)
            Timber.d("====> result=$errorResult")

            emit(
                errorResult
            )
            // On failure the cached member is left untouched
            return
        }
    }

    // Reached only on success because the error branch returns. It overwrites isReplaceAllowed on
    // the member just stored with the requested value. A null state stays null.
    MemberRepository.memberState.value = MemberRepository.memberState.value?.copy(isReplaceAllowed = isReplaceAllowed)
}
