/*
 * Keeps an observable in-memory list of pending orders and refreshes it from the backend, at most
 * once per ten minutes unless forced. fetchPendingOrders checks the interval and collects a cold
 * flow that calls the API. On success the flow stores the orders in the shared state flow. On
 * failure it sets a user-facing message and records a non-fatal Crashlytics report. Callers read
 * pendingOrders or its first entry, and clearCache empties the list.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import app.delivery.data.DataResult
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import com.renravia.labellevie.R
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall

object PendingOrderRepository {
    /**
     * 10 * 60 * 1000 = 600,000 ms, so a request at time t blocks unforced requests until t +
     * 600,000.
     */
    private const val FETCH_INTERVAL = 10 * 60 * 1000 // Fetch interval in milliseconds (10 minutes)
    /**
     * Starts at 0, so the first unforced call always passes the interval check.
     */
    private var lastFetchTime = 0L

    // Pending orders state
    private val pendingOrdersState = MutableStateFlow<List<ApiPendingOrder>?>(null)
    /**
     * Null means no fetch has stored a list yet, while clearCache stores an empty list, so
     * observers can tell the two apart.
     */
    val pendingOrders: StateFlow<List<ApiPendingOrder>?> = pendingOrdersState.asStateFlow()

    // Fetch pending orders and return the flow
    private suspend fun fetchPendingOrdersAndReturnFlow(): Flow<DataResult<List<ApiPendingOrder>>> {
        timber.log.Timber.d("====> fetchPendingOrdersAndReturnFlow")
        // This is stamped when the flow is built, before the request runs, so a failed fetch also
        // starts the ten-minute window.
        lastFetchTime = System.currentTimeMillis()

        // The flow is cold and runs only when collected, which fetchPendingOrders does.
        return flow<DataResult<List<ApiPendingOrder>>> {
            emit(DataResult(isLoading = true))
            
            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.getInstance().fetchPendingOrders()
            }

            when (result) {
                is Result2.Success -> {
                    val paginatedResult = result.data
                    val orders = paginatedResult?.results
                    
                    // The state is set before emitting, and a null page or null results resets it
                    // to null.
                    pendingOrdersState.value = orders
                    emit(DataResult(data = orders, isLoading = false, isComplete = true))
                }
                is Result2.Error -> {
                    // On failure the shared state is left as it was, so observers keep the last
                    // stored list.
                    val errorResult = DataResult<List<ApiPendingOrder>>(error = result, isLoading = false, isComplete = true)
                    
                    // Build a non-fatal exception describing the error for Crashlytics
                    val exception: Exception = when {
                        // Network and unknown errors get a fixed localized message, which is an
                        // empty string when App has no instance.
                        errorResult.error?.isNetworkError == true -> {
                            timber.log.Timber.d("====> isNetworkError")
                            errorResult.error?.error = App.getInstance()?.getString(R.string.networkErrorMessage) ?: ""
                            NetworkErrorException("dataType:${List::class.java.typeName} -- errorMessage:${errorResult.error?.error}")
                        }
                        errorResult.error?.isUnknownError == true -> {
                            timber.log.Timber.d("====> isUnknownError")
                            errorResult.error?.error = App.getInstance()?.getString(R.string.unknownErrorMessage) ?: ""
                            UnknownErrorException("dataType:${List::class.java.typeName} -- errorMessage:${errorResult.error?.error}")
                        }
                        else -> {
                            timber.log.Timber.d("====> ${errorResult.error?.code} ${errorResult.error?.message}")
                            // HTTP 401 marks the token invalid, and the body is still parsed
                            // below.
                            if (errorResult.error?.code == 401) {
                                errorResult.error?.isInvalidToken = true
                            }
                            // No error body leaves apiError null, and that falls through to the
                            // unknown-error message.
                            val apiError = errorResult.error?.errorBody?.let {
                                GsonUtils.fromJsonSafely(
                                    GsonProvider.getGson(),
                                    it,
                                    ApiGeneralError::class.java
                                ) as ApiValidationError?
                            }
                            // A parsed body replaces the message only when its message is
                            // non-null, but it always replaces errors.
                            if (apiError != null) {
                                apiError.message?.let {
                                    errorResult.error?.error = it
                                }
                                errorResult.error?.errors = apiError.errors
                            } else {
                                errorResult.error?.error = App.getInstance()?.getString(R.string.unknownErrorMessage) ?: ""
                            }
                            // Each errors entry is rendered as "[key, value]" and the entries are
                            // joined with ", ". Null errors leave this empty.
                            var errorDetails = ""
                            errorResult.error?.errors?.let { errors ->
                                errorDetails = errors.map { "[${it.key}, ${it.value}]" }.joinToString()
                            }
                            BackendErrorException("dataType:${List::class.java.typeName} -- errorMessage:${errorResult.error?.error}, $errorDetails")
                        }
                    }
                    // Every failure is reported before the error result is emitted.
                    Firebase.crashlytics.recordException(exception)
                    
                    timber.log.Timber.d("====> result=$errorResult")
                    emit(errorResult)
                }
            }
        }
    }

    // Fetch pending orders initiated by the repository
    fun fetchPendingOrders(ignoreFetchInterval: Boolean = false) {
        timber.log.Timber.d("====> fetchPendingOrders ignoreFetchInterval=$ignoreFetchInterval")
        // If the last fetch was at t and this call comes at t + 300,000, then 300,000 < 600,000,
        // so the call does nothing unless forced.
        if (ignoreFetchInterval || System.currentTimeMillis() - lastFetchTime >= FETCH_INTERVAL) {
            // Collect the flow in the global scope
            GlobalScope.launch {
                fetchPendingOrdersAndReturnFlow().collect { }
            }
        }
    }

    // Clear cached data
    fun clearCache() {
        timber.log.Timber.d("====> clearCache")
        // lastFetchTime is not reset here, so an unforced fetch right after clearing may still be
        // skipped.
        pendingOrdersState.value = emptyList()
    }

    // Get the first pending order, if any
    fun getFirstPendingOrder(): ApiPendingOrder? {
        timber.log.Timber.d("====> getFirstPendingOrder")
        // Returns null both before any list is stored and when the list is empty.
        return pendingOrders.value?.firstOrNull()
    }
}
