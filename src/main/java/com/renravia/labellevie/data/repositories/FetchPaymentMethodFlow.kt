/*
 * Adds a payment method through the API and reports progress to the collecting flow: a loading
 * result first, then one final result. The call runs on the IO dispatcher through safeApiCall and
 * passes the current member's mainPsp. On success the returned method becomes the selected one in
 * PaymentRepository before it is emitted. On error the failure is sorted into network, unknown or
 * backend cases, given a user-facing message, recorded in Crashlytics and emitted. The
 * FlowCollector receiver means this must be called from inside a flow builder.
 */
package com.renravia.labellevie.data.repositories

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import app.delivery.data.DataResult
import json.GsonProvider
import com.renravia.labellevie.R
import app.util2.Result2
import app.util2.fromJsonSafely
import app.util2.safeApiCall
import api.ApiProvider
import kotlinx.coroutines.Dispatchers
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiPaymentMethod
import com.renravia.labellevie.data.models.response.ApiValidationError
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<DataResult<ApiPaymentMethod>>.FetchPaymentMethodFlow() {
    // Collectors see isLoading true before the network call starts, so they can show progress
    // while it runs.
    emit(DataResult(isLoading = true))
    // If there is no member, null is passed as the argument and the call is still made.
    val result = safeApiCall(Dispatchers.IO) { ApiProvider.service.addPaymentMethod(MemberRepository.getMember()?.mainPsp) }
    when (result) {
        is Result2.Success -> {
            val method = result.data as ApiPaymentMethod
            // The selection is stored before emitting, so a collector reacting to the completed
            // result already finds it in PaymentRepository.
            PaymentRepository.setSelectedPaymentMethod(method)
            emit(DataResult(data = method, isLoading = false, isComplete = true))
        }

        is Result2.Error -> {
            val dataResult: DataResult<ApiPaymentMethod> =
                DataResult(error = result, isLoading = false, isComplete = true)
            val e: Exception
            when {
                (dataResult.error?.isNetworkError == true) -> {
                    Timber.d("====> isNetworkError")
                    dataResult.error?.apply {
                        // If the App instance is null, orEmpty leaves an empty message rather than
                        // null.
                        error = App.getInstance()?.getString(R.string.error_network).orEmpty()
                    }
                    e = NetworkErrorException("dataType:${ApiPaymentMethod::class.java.typeName} -- errorMessage:${dataResult.error?.error}")
                }
                (dataResult.error?.isUnknownError == true) -> {
                    Timber.d("====> isUnknownError")
                    dataResult.error?.apply {
                        error = App.getInstance()?.getString(R.string.error_unknown).orEmpty()
                    }
                    e = UnknownErrorException("dataType:${ApiPaymentMethod::class.java.typeName} -- errorMessage:${dataResult.error?.error}")
                }
                else -> {
                    Timber.d("====> ${dataResult.error?.code} ${dataResult.error?.message}")
                    // An unauthorized response means the session token is no longer valid
                    dataResult.error?.apply {
                        // Only a 401 sets isInvalidToken; other codes leave the flag as it was.
                        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            isInvalidToken = true
                        }
                    }

                    val errorBody = dataResult.error?.errorBody
                    // A null body skips parsing, and a null parse result falls through to the
                    // generic message below.
                    val validationError: ApiValidationError? = if (errorBody != null) {
                        GsonProvider.get().fromJsonSafely(errorBody, ApiGeneralError::class.java)
                    } else null
                    if (errorBody != null && validationError != null) {
                        // The server's message replaces the error text only when present, while
                        // the field errors are copied either way.
                        validationError.message?.let {
                            dataResult.error?.error = it
                        }
                        dataResult.error?.errors = validationError.errors
                    } else {
                        //`errorBody` is null, or payload is unexpected format, lets show generic message.
                        dataResult.error?.error = App.getInstance()?.getString(R.string.error_unknown).orEmpty()
                    }
                    var s = ""
                    // Field errors become entries such as "[email, invalid]" joined by ", "; with
                    // no errors the suffix is empty.
                    s = dataResult.error?.errors?.map { "[${it.key}, ${it.value}]" }?.joinToString().orEmpty()
                    e = BackendErrorException(
                        "dataType:${ApiPaymentMethod::class.java.typeName} -- errorMessage:${dataResult.error?.error}, $s"
                    )
                }
            }
            // Every error branch ends here, so each failure is recorded in Crashlytics before the
            // error result is emitted.
            Firebase.crashlytics.recordException(e)
            Timber.d("====> result=$dataResult")
            emit(dataResult)
        }
    }
}
