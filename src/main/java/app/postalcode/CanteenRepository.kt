/*
 * Wraps three address-related API calls as cold flows that each emit a loading state, then one
 * completed success or error result. Calls run through safeApiCall on the IO dispatcher, and a
 * missing response body or results list becomes an empty list. The two list-loading calls also
 * publish their results to stateFlow, a shared holder that starts as null, so observers see the
 * list from whichever call succeeded last. Nothing runs until a returned flow is collected, and
 * each collection repeats the request.
 */
package app.postalcode

import api.ApiProvider
import app.delivery.data.DataResult
import com.renravia.labellevie.data.models.response.ApiAddress
import app.util2.Result2
import app.util2.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class CanteenRepository {
    /**
     * Holds the latest list from loadCanteens or searchB2BAddresses; it stays null until one of
     * them succeeds, and a failed call leaves it unchanged.
     */
    val stateFlow = MutableStateFlow<List<ApiAddress>?>(null)

    suspend fun loadCanteens(): Flow<DataResult<List<ApiAddress>>> = flow {
        emit(DataResult(isLoading = true))
        when (val response = safeApiCall(Dispatchers.IO) {
                ApiProvider.api.fetchAddresses()
        }) {
            is Result2.Error -> emit(DataResult(isLoading = false, error = response, isComplete = true))
            is Result2.Success -> {
                val canteens = response.data?.results ?: listOf()
                emit(DataResult(data = canteens, isLoading = false, isComplete = true))
                // This runs only after the collector has handled the success emission, because
                // emit in a flow builder suspends until the collector returns.
                stateFlow.value = canteens
            }
        }
    }

    suspend fun joinCanteen(canteenUuid: String): Flow<DataResult<Boolean>> {
        Timber.d("====> joinCanteen canteenUuid = $canteenUuid")
        return flow {
            emit(DataResult(isLoading = true))
            when (val response = safeApiCall(Dispatchers.IO) {
                ApiProvider.api.joinCanteen(canteenUuid)
            }) {
                is Result2.Success -> emit(DataResult(data = true, isLoading = false, isComplete = true))
                is Result2.Error -> {
                    emit(DataResult(isLoading = false, error = response, isComplete = true))
                }
            }
        }
    }

    suspend fun searchB2BAddresses(query: String): Flow<DataResult<List<ApiAddress?>>> {
        Timber.d("====> searchB2BAddresses query = $query")
        return flow {
            emit(DataResult(isLoading = true))
            when (val response = safeApiCall(Dispatchers.IO) {
                ApiProvider.api.lookupB2bAddresses(query)
            }) {
                is Result2.Error -> emit(DataResult(isLoading = false, error = response, isComplete = true))
                is Result2.Success -> {
                    val canteens = response.data?.results ?: listOf()
                    emit(DataResult(isLoading = false, data = canteens, isComplete = true))
                    stateFlow.value = null // Reset first so collectors are notified even if the list is equal
                    stateFlow.value = canteens
                }
            }
        }
    }
}
