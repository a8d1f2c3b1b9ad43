/*
 * Reports a remove-address result. A complete result posts any error, and a Boolean payload posts
 * a delete signal, while a loading result sets loadingState to true.
 */
package app.address.viewmodel

import app.delivery.data.DataResult

import kotlinx.coroutines.flow.FlowCollector

import app.recycler.CartErrorValue

class DeleteAddressCollector(private val viewModel: AddressViewModel) :
    FlowCollector<DataResult<*>> {
    override suspend fun emit(result: DataResult<*>) {
        handleDeleteResult(result)
    }

    private suspend fun handleDeleteResult(result: DataResult<*>) {
        if (result.isComplete) {
            val error = result.error
            if (error != null) {
                viewModel.getErrorState().value = CartErrorValue(error)
            }

            // deleteResult receives true for any non-null Boolean, so a returned false also posts
            // true. The cast throws for other non-null types.
            val deleted = result.dataValue as Boolean?
            if (deleted != null) {
                viewModel.getDeleteResult().value = CartErrorValue(true)
            }
        }

        if (result.isLoading) {
            viewModel.getLoadingState().value = CartErrorValue(true)
        }
    }
}
