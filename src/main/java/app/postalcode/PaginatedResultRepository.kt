package app.postalcode

import api.ApiProvider
import app.delivery.data.DataResult
import app.util2.Result2
import app.util2.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow

class PaginatedResultRepository {

    /**
     * Emits fetching, then one finished state holding either the error or the data.
     */
    suspend fun fetchPaginatedResult(page: Int, pageSize: Int) = flow {
        emit(DataResult(isFetching = true))
        val result = safeApiCall(Dispatchers.IO) {
            // pageSize goes before page here, the reverse of this function's parameter order.
            ApiProvider.ApiHolder.get().fetchOrders(pageSize, page)
        }
        when(result) {
            is Result2.Error -> emit(DataResult(onApiError = result, isFetching = false, isFinished = true))
            is Result2.Success -> emit(DataResult(onSuccess = result.data, isFetching = false, isFinished = true))
        }
    }

}
