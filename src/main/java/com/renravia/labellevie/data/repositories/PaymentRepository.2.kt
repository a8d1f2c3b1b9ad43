package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiTrProviderAuthLink
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.domain.entities.TrProvider
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import json.defaultGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.delivery.data.DataResult
import com.renravia.labellevie.R.string as StringRes
import timber.log.Timber
import app.util2.Result2
import util.fromJsonStream
import app.util2.safeApiCall

class PaymentRepository {

    fun sendPspProviders(): Flow<DataResult<List<TrProvider>>> = flow {
        val providersWithLink: List<TrProvider> = coroutineScope {
            // One request runs per provider, all at once; awaitAll returns the providers in their
            // original list order once every request has finished.
            trProviders!!.map { provider ->
                async {
                    // Waits for the first completed result of the auth link request
                    val result: DataResult<String?> = fetchPaymentMethodsByProvider(provider.name)
                        .filter { it.isComplete }
                        .first()
                    // Providers are changed in place. On error or a null link, authLink keeps
                    // whatever value it had, and the provider is still returned.
                    if (result.isSuccessWithData()) {
                        provider.authLink = result.dataValue
                    }
                    provider
                }
            }.awaitAll()
        }
        // Only this one complete result is emitted, with no loading state before it.
        val resultWithTrProviders = DataResult(data = providersWithLink, loading = false, complete = true)
        emit(resultWithTrProviders)
    }

    fun fetchPaymentMethodsByProvider(
            provider: String
            ): Flow<DataResult<String?>> = flow {
                // Loading comes first, so callers that want the outcome must skip it, as
                // sendPspProviders does with isComplete.
                emit(DataResult(loading = true))

                when (val result = safeApiCall(Dispatchers.IO) {
                    ApiProvider.get().fetchProviderAuthLink(provider)
                }) {
                    is Result2.Success -> {
                        // A ClassCastException is thrown here if the response data is not an
                        // ApiTrProviderAuthLink.
                        val authLink: String? = (result.data as ApiTrProviderAuthLink).authenticationUrl

                        emit(DataResult(
                                data = authLink,
                                loading = false,
                                complete = true
                                ))
                    }
                    is Result2.Error -> {
                        val resultWithError = DataResult<String?>(
                                error = result,
                                loading = false,
                                complete = true
                                )
                        val exception: Exception
                        // Network errors are checked first, then unknown ones, and everything else
                        // is treated as a backend error. Without a context, userMessage becomes an
                        // empty string.
                        if (resultWithError.error?.isNetworkError == true) {
                            Timber.d("====> isNetworkError")
                            resultWithError.error?.userMessage =
                                    App.context?.getString(StringRes.network_error) ?: ""
                            exception = NetworkErrorException("dataType:" + String::class.java.typeName +
                                    " -- errorMessage:" + resultWithError.error?.errorMessage)
                        } else if (resultWithError.error?.isUnknownError == true) {
                            Timber.d("====> isUnknownError")
                            resultWithError.error?.userMessage =
                                    App.context?.getString(StringRes.unknown_error) ?: ""
                            exception = UnknownErrorException("dataType:" + String::class.java.typeName +
                                    " -- errorMessage:" + resultWithError.error?.errorMessage)
                        } else {
                            val code: Int? = resultWithError.error?.code
                            val statusMessage: String? = resultWithError.error?.statusMessage
                            Timber.d("====> $code $statusMessage")
                            // A 401 is flagged as unauthorized but still goes through the
                            // error-body parsing below.
                            if (resultWithError.error?.code == 401) {
                                resultWithError.error?.isUnauthorized = true
                            }
                            // Reads the backend's error body, if any
                            val validationError = resultWithError.error?.errorStream?.let {
                                fromJsonStream(defaultGson(), it, ApiGeneralError::class.java) as ApiValidationError?
                            }
                            if (validationError != null) {
                                // A null message keeps the userMessage already set, but errors is
                                // always replaced.
                                validationError.message?.let { resultWithError.error?.userMessage = it }
                                resultWithError.error?.errors = validationError.errors
                            } else {
                                resultWithError.error?.userMessage =
                                        App.context?.getString(StringRes.unknown_error) ?: ""
                            }
                            // Errors {"iban": "bad", "bic": "empty"} give "[iban, bad], [bic,
                            // empty]". No errors give "".
                            val details = resultWithError.error?.errors
                                    ?.map { (key, value) -> "[$key, $value]" }
                                    ?.joinToString() ?: ""
                            exception = BackendErrorException("dataType:" + String::class.java.typeName +
                                    " -- errorMessage:" + resultWithError.error?.errorMessage + ", " + details)
                        }
                        // The exception is only recorded, never thrown. The error is still emitted
                        // as data.
                        Firebase.crashlytics.recordException(exception)
                        Timber.d("====> result=$resultWithError")
                        emit(resultWithError)
                    }
                }
            }

    /**
     * Unlike fetchPaymentMethodsByProvider, errors here get no userMessage and no Crashlytics
     * report. A null member sends a null mainPsp.
     */
    fun addPaymentMethod(): Flow<DataResult<Any?>> = flow {
        emit(DataResult(loading = true))

        when (val result = safeApiCall(Dispatchers.IO) {
            ApiProvider.get().addPaymentMethod(AlternateStore.member?.mainPsp)
        }) {
            is Result2.Success -> {
                emit(DataResult(
                        data = result.data,
                        loading = false,
                        complete = true
                        ))
            }
            is Result2.Error -> {
                val resultWithError = DataResult<Any?>(
                        error = result,
                        loading = false,
                        complete = true
                        )
                Timber.d("====> result=$resultWithError")
                emit(resultWithError)
            }
        }
    }

    companion object {
        /**
         * Shared by every PaymentRepository instance.
         */
        private var trProviders: List<TrProvider>? = null
    }
}
