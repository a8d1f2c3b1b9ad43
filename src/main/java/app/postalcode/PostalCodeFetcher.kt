/*
 * Looks up postal code information through the API and reports progress as a cold flow of
 * DataResult states, so each collection repeats the request. It first emits a loading state, then
 * runs the request through safeApiCall on the IO dispatcher and emits exactly one final state. On
 * success that state carries the first returned entry. On failure it wraps the Result2.Error,
 * which is first given a user-facing message, flagged on a 401 and reported to Crashlytics.
 */
package app.postalcode

import api.ApiProvider
import app.delivery.data.DataResult
import json.GsonProvider
import com.renravia.labellevie.R
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiPostalCodeInfo
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class PostalCodeFetcher {
    suspend fun fetchPostalCodeInfo(postalCode: String): Flow<DataResult<ApiPostalCodeInfo>> {
        return flow {
            var deliveryResult = DataResult<ApiPostalCodeInfo>(isLoading = true)
            emit(deliveryResult)

            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.getApi().findPostalCodes(postalCode)
            }

            when (result) {
                is Result2.Error -> {
                    // error holds the same result instance, so the error text and flags set
                    // below appear in the state emitted at the end.
                    deliveryResult = DataResult(error = result, isLoading = false, isComplete = true)
                    // Unknown errors end the flow here with the error state as it is, skipping
                    // message lookup and crash reporting.
                    if(result.isUnknownError) {
                        emit(deliveryResult)
                        return@flow
                    }

                    var errorMessage = ""
                    val exception = when {
                        result.isNetworkError -> {
                            Timber.d("====> isNetworkError")
                            // If the App instance is null, the message falls back to an empty
                            // string rather than failing.
                            result.error = App.getInstance()?.getString(R.string.networkError)?:""
                            NetworkErrorException("dataType:${ApiPostalCodeInfo::class.java.typeName} -- errorMessage:${result.error}")
                        }
                        result.isUnknownError -> {
                            Timber.d("====> isUnknownError")
                            result.error = App.getInstance()?.getString(R.string.unknownError)?:""
                            UnknownErrorException("dataType:${ApiPostalCodeInfo::class.java.typeName} -- errorMessage:${result.error}")
                        }
                        else -> {
                            Timber.d("====> ${result.code} ${result.message}")
                            // A 401 status sets isInvalidToken on the same error object, so the
                            // emitted state carries the flag.
                            if (result.code == 401) {
                                result.isInvalidToken = true
                            }
                            // The error body is parsed as ApiGeneralError and used as a validation error
                            val validationError = result.errorBody?.let {
                                GsonUtils.fromJsonSafely(
                                    GsonProvider.getGson(),
                                    it,
                                    ApiGeneralError::class.java
                                ) as ApiValidationError?
                            }
                            // A parsed body replaces the error text only when its message is
                            // non-null. A missing or unparseable body falls back to the
                            // unknown-error string instead.
                            if (validationError != null) {
                                validationError.message?.let {
                                    result.error = it
                                }
                                result.errors = validationError.errors
                            } else {
                                result.error = App.getInstance()?.getString(R.string.unknownError)?:""
                            }
                            result.errors?.let {
                                // Field errors are flattened for the report, e.g. entries a→x and
                                // b→y become "[a, x], [b, y]".
                                errorMessage = it.entries.map { entry ->
                                    "[${entry.key}, ${entry.value}]"
                                }.joinToString()
                            }
                            BackendErrorException("dataType:${ApiPostalCodeInfo::class.java.typeName} -- errorMessage:${result.error}, $errorMessage")
                        }
                    }
                    // The exception is only recorded, never thrown, so the flow still completes
                    // normally with the error state.
                    Firebase.crashlytics.recordException(exception)
                    Timber.d("====> result=$deliveryResult")
                    emit(deliveryResult)
                }

                is Result2.Success -> {
                    // Only the first entry is kept; an empty list gives a completed state with
                    // null data and no error.
                    deliveryResult = DataResult(data = result.data.firstOrNull(), isLoading = false, isComplete = true)
                    emit(deliveryResult)
                }
            }
        }
    }
}
