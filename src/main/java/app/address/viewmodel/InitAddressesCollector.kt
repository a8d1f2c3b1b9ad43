/*
 * A single shared collector for the initial address fetch. It only logs how many addresses a
 * complete result holds, or null when the data is absent, and writes no state.
 */
package app.address.viewmodel

import app.delivery.data.DataResult

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

object InitAddressesCollector : FlowCollector<DataResult<*>> {
    override suspend fun emit(result: DataResult<*>) {
        handleAddressesResult(result)
    }

    private suspend fun handleAddressesResult(result: DataResult<*>) {
        if (result.isComplete) {
            val addresses = result.dataValue as List<*>?
            Timber.d("====> init addresses fetched size=${addresses?.size}")
        }
    }
}
