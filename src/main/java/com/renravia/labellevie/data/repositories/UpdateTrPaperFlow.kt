/*
 * Sends the given TR paper entries to the API and emits the server's resulting list to the
 * collecting flow, first as a loading state and then as a final result. Entries without a usable
 * amount or quantity are dropped before the request, which runs on the IO dispatcher through
 * safeApiCall. On success the returned cart is mapped and stored in CartRepository.cart, and its
 * paper list is turned back into domain TrPaper values for emission. On error the failure is
 * classified as network, unknown or backend, given a user-facing message, recorded in Crashlytics
 * and emitted with any field validation errors.
 */
package com.renravia.labellevie.data.repositories

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import api.ApiProvider
import app.delivery.data.DataResult
import json.GsonProvider
import com.renravia.labellevie.R
import app.util2.Result2
import app.util2.fromJsonSafely
import app.util2.safeApiCall
import kotlinx.coroutines.Dispatchers
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiCart
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiTrPaper
import com.renravia.labellevie.data.models.response.ApiUpdateTrPaper
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.TrPaper
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<DataResult<List<TrPaper>>>.UpdateTrPaperFlow(trPapers: List<TrPaper>) {
    // Loading is emitted before filtering and the request, so collectors can show progress at
    // once.
    emit(DataResult<List<TrPaper>>(isLoading = true))
    // Only papers with a non-zero amount and quantity are sent
    val trPaperList = trPapers.filter { it.amount != null && it.amount != 0.0 && it.quantity != 0 }.map {
        ApiTrPaper(it.amount ?: 0.0, it.quantity)
    }
    val body = ApiUpdateTrPaper(trPaperList)
    val r = safeApiCall(Dispatchers.IO) {
        ApiProvider.api.updatePaperTr(body)
    }
    when (r) {
        is Result2.Success -> {
            val apiCart = r.data
            // The whole cart in CartRepository is replaced by the server's version, not just its
            // paper list.
            val cart = apiCart.map()
            CartRepository.cart = cart
            Timber.d("====> updateTrPaperList trPaperList.size=${CartRepository.cart?.trPaperList?.size}")
            val apiTrPaperList = apiCart.trPaperList
            // A null paper list from the server is emitted as an empty list, so a successful
            // result always carries non-null data.
            val trPaperList = if (apiTrPaperList != null) {
                apiTrPaperList.map {
                    TrPaper(it.amount, it.quantity)
                }
            } else {
                listOf()
            }
            emit(DataResult<List<TrPaper>>(data = trPaperList, isLoading = false, isComplete = true))
        }

        is Result2.Error -> {
            val dataResult: DataResult<List<TrPaper>> =
                DataResult(error = r, isLoading = false, isComplete = true)
            val e: Exception
            when {
                (dataResult.error?.isNetworkError == true) -> {
                    Timber.d("====> isNetworkError")
                    dataResult.error?.apply {
                        error = App.getInstance()?.getString(R.string.error_network).orEmpty()
                    }
                    // List::class gives the erased name java.util.List, so the report does not
                    // name the element type.
                    e = NetworkErrorException("dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.error}")
                }

                (dataResult.error?.isUnknownError == true) -> {
                    Timber.d("====> isUnknownError")
                    dataResult.error?.apply {
                        error = App.getInstance()?.getString(R.string.error_unknown).orEmpty()
                    }
                    e = UnknownErrorException("dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.error}")
                }

                else -> {
                    Timber.d("====> ${dataResult.error?.code} ${dataResult.error?.message}")
                    // An unauthorized response means the session token is no longer valid
                    dataResult.error?.apply {
                        // A 401 marks the session token invalid; other status codes leave
                        // isInvalidToken unchanged.
                        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            isInvalidToken = true
                        }
                    }

                    val errorBody = dataResult.error?.errorBody
                    val validationError: ApiValidationError? = if (errorBody != null) {
                        GsonProvider.get().fromJsonSafely(errorBody, ApiGeneralError::class.java)
                    } else null
                    // Parsed validation details are used only when both the body and its parse
                    // result exist; otherwise the generic unknown-error text is shown.
                    if (errorBody != null && validationError != null) {
                        validationError.message?.let {
                            dataResult.error?.error = it
                        }
                        dataResult.error?.errors = validationError.errors
                    } else {
                        //`errorBody` is null, or payload is unexpected format, lets show generic message.
                        dataResult.error?.error = App.getInstance()?.getString(R.string.error_unknown).orEmpty()
                    }
                    var s = ""
                    // Field errors are flattened into entries such as "[amount, invalid]" joined
                    // by commas and appended to the exception message.
                    s = dataResult.error?.errors?.map { "[${it.key}, ${it.value}]" }?.joinToString().orEmpty()
                    e = BackendErrorException(
                        "dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.error}, $s"
                    )
                }
            }
            // Each error path reaches this point, so every failure is recorded in Crashlytics
            // before being emitted.
            Firebase.crashlytics.recordException(e)
            Timber.d("====> result=$dataResult")
            emit(dataResult)
        }
    }
}
