/*
 * Handles the update-address flow the same way as adding. A complete result posts any error to
 * errorState and a non-null Address to updatedAddress, and a loading result sets loadingState to
 * true.
 */
package app.address.viewmodel

import app.delivery.data.DataResult

import com.renravia.labellevie.domain.entities.Address

import kotlinx.coroutines.flow.FlowCollector

import app.recycler.CartErrorValue

class UpdateAddressCollector(private val viewModel: AddressViewModel) :
    FlowCollector<DataResult<*>> {
    override suspend fun emit(result: DataResult<*>) {
        handleUpdateResult(result)
    }

    private suspend fun handleUpdateResult(result: DataResult<*>) {
        // If a result carries both an error and data, both are posted, with the error first.
        if (result.isComplete) {
            val error = result.error
            if (error != null) {
                viewModel.getErrorState().value = CartErrorValue(error)
            }

            val address = result.dataValue as Address?
            if (address != null) {
                viewModel.getUpdatedAddress().value = CartErrorValue(address)
            }
        }

        if (result.isLoading) {
            viewModel.getLoadingState().value = CartErrorValue(true)
        }
    }
}
