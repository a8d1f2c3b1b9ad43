/*
 * Loads orders from the backend API and keeps them in a cache held in the companion object, so
 * every instance of the repository reads and writes the same orders, id lookup map and paging
 * counters. Each fetch method returns a cold flow. When collected, the flow answers from the cache
 * if it can. Otherwise it emits a loading state, runs the request on the IO dispatcher through
 * safeApiCall, maps the response DTOs to domain orders, updates the cache and emits the final
 * result. Failures become a DataResult carrying a user-facing message, and are reported to
 * Crashlytics as a typed exception before they are emitted. Paging moves in steps of 20:
 * fetchOrders records the offset it loaded, fetchNextPage asks for the next one, and only
 * clearCache lets the list start over from empty.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiOrder
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Order
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import json.gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import com.renravia.labellevie.R
import retrofit2.Response
import app.delivery.data.DataResult
import timber.log.Timber
import app.util2.Result2
import app.util2.GsonUtils.fromJsonSafely as parseJson
import app.util2.safeApiCall

/**
 * Instances hold no state of their own. Every read and write goes to the companion's fields, so
 * two instances see the same cache.
 */
class OrderRepository : BaseRepository() {

    /**
     * The companion is named OrderCache, which is why fetchOrders writes OrderCache.offset: its
     * parameter named offset hides this field inside that method.
     */
    companion object OrderCache : BaseCompanion() {

        // Shared cache of the loaded orders
        private val ordersState = MutableStateFlow<List<Order>?>(null)
        /**
         * Holds only the orders of the most recent successful fetchOrders page, while ordersState
         * holds every page loaded so far.
         */
        private val pageState = MutableStateFlow<List<Order>?>(null)
        /**
         * Orders by id, filled by fetchLastOrder and fetchOrder; fetchOrder answers from it
         * without a request. fetchLastOrder keys by order.id.toString() and fetchOrder by the id
         * string it was given, so a hit needs the two strings to match. fetchOrders does not fill
         * it.
         */
        val orderMap = HashMap<String, Order>()

        /**
         * Total number of orders reported by the server in the last successful fetchOrders page,
         * not the number loaded; hasMore compares the loaded list size against it.
         */
        var totalCount: Int = 0

        /**
         * Offset of the last page fetchOrders loaded, not the count of loaded orders.
         * fetchNextPage adds 20 to it, and fetchOrders treats any offset at or below it as already
         * cached.
         */
        var offset: Int = 0

        // Public read-only streams
        val orders: StateFlow<List<Order>?> = ordersState.asStateFlow()

        /**
         * Clear cache and reset pagination
         */
        override fun clearCache() {
            // After this, orders emits null and hasMore is false. The next fetchOrders call of any
            // offset goes to the network, because the cached list is null.
            totalCount = 0
            offset = 0
            orderMap.clear()
            ordersState.value = null
        }

        /** The same reset of the orders and their pagination, under the name DeeplinkHandler calls. */
        fun reset() = clearCache()
    }

    /**
     * The elvis operator binds tighter than <, so a null list counts as 0. Example: 40 orders
     * loaded with totalCount 55 gives true, and 55 of 55 gives false. Before any load both values
     * are 0, so it gives false.
     */
    val hasMore: Boolean get() = ordersState.value?.size ?: 0 < totalCount

    /**
     * Fetch latest order. Returns the latest order.
     * This does not use the cached orders.
     * @param delayInMillis Optional delay before the API call
     */
    suspend fun fetchLastOrder(delayInMillis: Long): Flow<DataResult<Order?>> {
        Timber.d("=====> fetchLastOrder with delay: $delayInMillis")
        // The body runs only when the flow is collected, and runs again on each collection.
        // Calling this method starts neither the delay nor the request.
        return flow {
            emit(
                DataResult(
                    isLoading = true
                )
            )
            // Optional delay before starting the API call
            if (delayInMillis > 0) {
                // A value of zero or below skips the wait. delay suspends without blocking, so if
                // the collector is cancelled during the wait, no request is sent.
                delay(delayInMillis)
            }
            // safeApiCall runs the call on the IO dispatcher and returns a Result2 instead of
            // throwing. In this method its success data is the Retrofit Response itself, not the
            // parsed body.
            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.api.fetchLatestOrder(30)
            }
            when (result) {
                is Result2.Success<*> -> {
                    // result.data is Response<ApiOrder>?
                    val resp = result.data as Response<ApiOrder>?
                    if (resp != null) {
                        // Retrofit's body() is null when the response has no body or is not a 2xx
                        // response. Either way, the else branch reports no order and no error.
                        val body = resp.body()
                        if (body != null) {
                            Timber.d("=====> fetchLastOrder received Success with body")
                            val order = body.map()
                            // Caches the order so a later fetchOrder with the same id string
                            // returns it without a request. The paged list in ordersState is not
                            // touched.
                            orderMap[order.id.toString()] = order
                            emit(
                                DataResult(
                                    data = order,
                                    isLoading = false,
                                    isComplete = true
                                )
                            )
                        } else {
                            // Success without a body: there is no latest order
                            Timber.w("=====> fetchLastOrder received Success without body (HTTP ${resp.code()}). Treating as 'not found'.")
                            // Emits null data with a null error, so collectors can tell "no latest
                            // order" apart from a failure only by the missing error.
                            emit(
                                DataResult(
                                    data = null,
                                    error = null,
                                    isLoading = false,
                                    isComplete = true
                                )
                            )
                        }
                    } else {
                        // A null Response on success is reported as an unknown error. Unlike the
                        // Error branch, it gets no localized message and is not sent to
                        // Crashlytics.
                        Timber.e("=====> fetchLastOrder: safeApiCall returned Success but with null Response data.")
                        emit(
                            DataResult(
                                data = null,
                                error = Result2.Error(
                                    isUnknownError = true,
                                    error = "safeApiCall returned null Response data on success"
                                ),
                                isLoading = false,
                                isComplete = true
                            )
                        )
                    }
                }
                is Result2.Error -> {
                    // The Error object from safeApiCall is reused and changed in place below, and
                    // its text is replaced with a user-facing message. The original message
                    // survives only in this log line.
                    Timber.e("=====> fetchLastOrder received error from safeApiCall: ${result.code} - ${result.error}")
                    val dataResult = DataResult<Order?>(
                        error = result,
                        isLoading = false,
                        isComplete = true
                    )
                    // Set a user-facing message on the error and report it
                    val exception: Exception
                    // The checks run in this order: network first, then unknown, then everything
                    // else is treated as a backend error with an HTTP code. If App.context is
                    // null, the message becomes the empty string.
                    if (dataResult.error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        dataResult.error?.error = App.context?.getString(R.string.network_error_message) ?: ""
                        exception = NetworkErrorException(
                            "dataType:${Order::class.java.typeName} -- errorMessage:${dataResult.error?.error}"
                        )
                    } else if (dataResult.error?.isUnknownError == true) {
                        Timber.d("====> isUnknownError")
                        dataResult.error?.error = App.context?.getString(R.string.unknown_error_message) ?: ""
                        exception = UnknownErrorException(
                            "dataType:${Order::class.java.typeName} -- errorMessage:${dataResult.error?.error}"
                        )
                    } else {
                        Timber.d("====> ${dataResult.error?.code} ${dataResult.error?.statusMessage}")
                        // Only 401 sets isUnauthorized; other codes such as 403 leave the flag as
                        // it was.
                        if (dataResult.error?.code == 401) {
                            dataResult.error?.isUnauthorized = true
                        }
                        // The error body is parsed with Gson. If there is a result, its message
                        // replaces the text only when non-null, and its errors always replace the
                        // field. If there is no error stream or the parse gives null, the generic
                        // unknown-error text is used.
                        val apiError = dataResult.error?.errorStream?.let {
                            parseJson(gson, it, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        if (apiError != null) {
                            apiError.message?.let { dataResult.error?.error = it }
                            dataResult.error?.errors = apiError.errors
                        } else {
                            dataResult.error?.error = App.context?.getString(R.string.unknown_error_message) ?: ""
                        }
                        // Example: errors {email=invalid, phone=missing} becomes "[email,
                        // invalid], [phone, missing]", joined with joinToString's default ", "
                        // separator. With no errors, details is the empty string.
                        val details = dataResult.error?.errors?.map { (key, value) -> "[$key, $value]" }
                            ?.joinToString() ?: ""
                        exception = BackendErrorException(
                            "dataType:${Order::class.java.typeName} -- errorMessage:${dataResult.error?.error}, $details"
                        )
                    }
                    // Every failure that reaches this branch is recorded as a non-fatal exception
                    // before it is emitted. The exception class tells network, unknown and backend
                    // failures apart in the report.
                    Firebase.crashlytics.recordException(exception)
                    Timber.d("====> result=$dataResult")
                    emit(dataResult)
                }
                is Result2.Success<*> -> {
                    Timber.e("=====> fetchLastOrder Success with unexpected data type: ${result.data?.javaClass?.name}")
                    emit(
                        DataResult(
                            data = null,
                            error = Result2.Error(
                                isUnknownError = true,
                                error = "Unexpected data type from API"
                            ),
                            isLoading = false,
                            isComplete = true
                        )
                    )
                }
            }
        }
    }

    /**
     * Fetch a single order by ID
     */
    suspend fun fetchOrder(orderId: String): Flow<DataResult<Order>> {
        Timber.d("=====> fetchOrder id=$orderId")
        return flow {
            // Check cache first
            val cached = orderMap[orderId]
            // A cache hit emits one finished result, with no loading state first and no request.
            // This method never refreshes a cached order; only clearCache empties the map.
            if (cached != null) {
                emit(
                    DataResult(
                        data = cached, isLoading = false, isComplete = true
                    )
                )
                return@flow
            }

            emit(
                DataResult(
                    isLoading = true
                )
            )

            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.api.fetchOrder(orderId)
            }

            when (result) {
                is Result2.Success<*> -> {
                    // Unlike in fetchLastOrder, success data here is cast directly to the parsed
                    // ApiOrder body, not to a Retrofit Response.
                    val apiOrder = result.data as ApiOrder
                    // Convert DTO to domain model and cache it
                    val order = apiOrder.map()
                    // Stored under the requested id, so the next call with the same string is a
                    // cache hit.
                    orderMap[orderId] = order

                    emit(
                        DataResult(
                            data = order, isLoading = false, isComplete = true
                        )
                    )
                }

                is Result2.Error -> {
                    // Error handling matches fetchLastOrder step for step, with Order as the data
                    // type named in the reported exception.
                    val dataResult = DataResult<Order>(
                        error = result, isLoading = false, isComplete = true
                    )
                    // Set a user-facing message on the error and report it
                    val exception: Exception
                    if (dataResult.error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        dataResult.error?.error = App.context?.getString(R.string.network_error_message) ?: ""
                        exception = NetworkErrorException(
                            "dataType:${Order::class.java.typeName} -- errorMessage:${dataResult.error?.error}"
                        )
                    } else if (dataResult.error?.isUnknownError == true) {
                        Timber.d("====> isUnknownError")
                        dataResult.error?.error = App.context?.getString(R.string.unknown_error_message) ?: ""
                        exception = UnknownErrorException(
                            "dataType:${Order::class.java.typeName} -- errorMessage:${dataResult.error?.error}"
                        )
                    } else {
                        Timber.d("====> ${dataResult.error?.code} ${dataResult.error?.statusMessage}")
                        if (dataResult.error?.code == 401) {
                            dataResult.error?.isUnauthorized = true
                        }
                        val apiError = dataResult.error?.errorStream?.let {
                            parseJson(gson, it, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        if (apiError != null) {
                            apiError.message?.let { dataResult.error?.error = it }
                            dataResult.error?.errors = apiError.errors
                        } else {
                            dataResult.error?.error = App.context?.getString(R.string.unknown_error_message) ?: ""
                        }
                        val details = dataResult.error?.errors?.map { (key, value) -> "[$key, $value]" }
                            ?.joinToString() ?: ""
                        exception = BackendErrorException(
                            "dataType:${Order::class.java.typeName} -- errorMessage:${dataResult.error?.error}, $details"
                        )
                    }
                    Firebase.crashlytics.recordException(exception)
                    Timber.d("====> result=$dataResult")
                    emit(dataResult)
                }
            }
        }
    }

    /**
     * Fetch latest order if id is null, else fetch by id.
     */
    suspend fun fetchOrderOrLast(orderId: String?, delayInMillis: Long): Flow<DataResult<out Order?>> {
        // A null id selects the latest order and uses the delay. With an id, the delay is ignored
        // and the cache may answer.
        return if (orderId == null) {
            fetchLastOrder(delayInMillis)
        } else {
            fetchOrder(orderId)
        }
    }

    /**
     * Fetch orders with pagination support.
     * Appends to existing orders for infinite scroll functionality.
     */
    suspend fun fetchOrders(offset: Int = 0): Flow<DataResult<List<Order>>> {
        Timber.d("====> OrderRepository fetchOrders offset=$offset")
        return flow {

            // Return cached orders if this page was already loaded
            val currentOrders = ordersState.value
            // Whenever the requested offset is at or below the last loaded one, the whole cached
            // list is returned, not just the requested page. Example: with pages 0 and 20 loaded
            // (offset 20, 40 orders), fetchOrders(0) or fetchOrders(20) emits all 40 without a
            // request, while fetchOrders(40) goes to the network.
            if (currentOrders != null && offset <= OrderCache.offset) {
                emit(
                    DataResult(
                        data = currentOrders, isLoading = false, isComplete = true
                    )
                )
                return@flow
            }

            emit(
                DataResult(
                    isLoading = true
                )
            )

            val result = safeApiCall(Dispatchers.IO) {
                // The page size of 20 here must match the step in fetchNextPage, or pages would
                // overlap or leave gaps.
                ApiProvider.api.fetchOrders(20, offset)
            }

            when (result) {
                is Result2.Success<*> -> {
                    val paginatedResult = result.data as PaginatedResult<ApiOrder>
                    // This is the server's total, not the size of this page; hasMore relies on it.
                    OrderCache.totalCount = paginatedResult.count

                    // Convert DTOs to domain models
                    val orders = paginatedResult.map()

                    // Keep track of the offset
                    OrderCache.offset = offset

                    // If it's the first page, reset the list; otherwise append
                    ordersState.value = mutableListOf<Order>().apply {
                        // OrderCache.offset was just set to this request's offset, so this tests
                        // the requested page. Offset 0 starts a fresh list and drops what was
                        // cached; any later page is appended after the orders already held.
                        // ordersState.value is still the old list here, because the new one is
                        // assigned only after apply returns.
                        if (OrderCache.offset > 0) {
                            ordersState.value?.let { addAll(it) }
                        }
                        addAll(orders)
                    }
                    // pageState gets only this page, while ordersState above gets the whole
                    // accumulated list.
                    pageState.value = orders

                    // Collectors of this flow receive only the newly loaded page; the accumulated
                    // list is published through orders.
                    emit(
                        DataResult(
                            data = orders, isLoading = false, isComplete = true
                        )
                    )
                }

                is Result2.Error -> {
                    // Same handling as in fetchLastOrder, except that the reported exception names
                    // List as the data type.
                    val dataResult = DataResult<List<Order>>(
                        error = result, isLoading = false, isComplete = true
                    )
                    // Set a user-facing message on the error and report it
                    val exception: Exception
                    if (dataResult.error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        dataResult.error?.error = App.context?.getString(R.string.network_error_message) ?: ""
                        exception = NetworkErrorException(
                            "dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.error}"
                        )
                    } else if (dataResult.error?.isUnknownError == true) {
                        Timber.d("====> isUnknownError")
                        dataResult.error?.error = App.context?.getString(R.string.unknown_error_message) ?: ""
                        exception = UnknownErrorException(
                            "dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.error}"
                        )
                    } else {
                        Timber.d("====> ${dataResult.error?.code} ${dataResult.error?.statusMessage}")
                        if (dataResult.error?.code == 401) {
                            dataResult.error?.isUnauthorized = true
                        }
                        val apiError = dataResult.error?.errorStream?.let {
                            parseJson(gson, it, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        if (apiError != null) {
                            apiError.message?.let { dataResult.error?.error = it }
                            dataResult.error?.errors = apiError.errors
                        } else {
                            dataResult.error?.error = App.context?.getString(R.string.unknown_error_message) ?: ""
                        }
                        val details = dataResult.error?.errors?.map { (key, value) -> "[$key, $value]" }
                            ?.joinToString() ?: ""
                        exception = BackendErrorException(
                            "dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.error}, $details"
                        )
                    }
                    Firebase.crashlytics.recordException(exception)
                    Timber.d("====> result=$dataResult")
                    emit(dataResult)
                }
            }
        }
    }

    /**
     * offset here is the companion's OrderCache.offset, since the class has no field of that name.
     * Example: after pages 0 and 20 are loaded, this requests offset 40. The requested offset is
     * always above the last loaded one, so this call never gets a cache hit.
     */
    suspend fun fetchNextPage(): Flow<DataResult<List<Order>>> {
        return fetchOrders(offset + 20)
    }
}
