/*
 * Loads one page of orders as a cold flow that emits a loading DataResult, then a completed
 * DataResult holding the page data or the Result2.Error from safeApiCall.
 */
package app.postalcode

import api.ApiProvider
import app.delivery.data.DataResult
import app.util2.Result2
import app.util2.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow

class PaginatedResultRepository {

    /**
     * Each collection sends a new request; for example offset 20 and limit 10 become
     * fetchOrders(10, 20).
     */
    suspend fun fetchPaginatedResult(offset: Int, limit: Int) = flow {
        emit(DataResult(isLoading = true))
        val result = safeApiCall(Dispatchers.IO) {
            // limit goes before offset here, the reverse of this function's parameter order.
            ApiProvider.ApiHolder.get().fetchOrders(limit, offset)
        }
        when(result) {
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
        }
    }

}
