/*
 * Fetches delivery slots as cold flows: each emits a loading DataResult, runs the request through
 * safeApiCall on the IO dispatcher, then emits one completed DataResult holding either the
 * returned data or the Result2.Error. Both methods follow this two-emission sequence and keep no
 * state between calls.
 */
package app.postalcode

import api.ApiProvider
import app.delivery.data.DataResult
import app.util2.Result2
import app.util2.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class DeliverySlotsRepository {

    /**
     * The run block only logs and then returns the flow, so the log line appears when this
     * function is called, even if the flow is never collected.
     */
    suspend fun getB2BDeliverySlots2(canteenId: String, isHash: Boolean) = run {
        Timber.d("====> getB2BDeliverySlots() canteenId=$canteenId isHash=$isHash")
        flow {
            emit(DataResult(isLoading = true))
            val result = safeApiCall(Dispatchers.IO) {
                // A hash is sent as the second argument, a canteen id as the first
                if (isHash) {
                    ApiProvider.ApiHolder.get().fetchDeliverySlots(null, canteenId)
                } else {
                    ApiProvider.ApiHolder.get().fetchDeliverySlots(canteenId, null)
                }
            }
            // Both branches set isComplete, so collectors can treat this second emission as the
            // final one.
            when(result) {
                is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
                is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            }
        }
    }

    suspend fun getDeliverySlots(canteenId: String) = flow {
        emit(DataResult(isLoading = true))
        val result = safeApiCall(Dispatchers.IO) {
            ApiProvider.ApiHolder.get().fetchDeliverySlotsForAddress(canteenId)
        }
        when(result) {
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
        }
    }

}
