/*
 * Publishes stock fetched for an address's alternate, paired with the Address given at
 * construction so observers know which address the stock belongs to.
 */
package app.address.viewmodel

import app.delivery.data.DataResult

import com.renravia.labellevie.data.models.response.ApiStock
import com.renravia.labellevie.domain.entities.Address

import kotlinx.coroutines.flow.FlowCollector

import app.recycler.CartErrorValue

class StockCollector(
    private val viewModel: AddressViewModel,
    private val address: Address
) : FlowCollector<DataResult<*>> {
    override suspend fun emit(result: DataResult<*>) {
        handleStockResult(result)
    }

    private suspend fun handleStockResult(result: DataResult<*>) {
        if (result.isComplete) {
            val error = result.error
            if (error != null) {
                viewModel.getErrorState().value = CartErrorValue(error)
            }

            // The cast throws for a non-null value that is not an ApiStock. A null stock still
            // reaches the loading reset below, so loading clears on every complete result,
            // including errors.
            val stock = result.dataValue as ApiStock?
            if (stock != null) {
                viewModel.getStockByAddress().value = CartErrorValue(Pair(address, stock))
            }

            viewModel.getLoadingState().value = CartErrorValue(false)
        }

        if (result.isLoading) {
            viewModel.getLoadingState().value = CartErrorValue(true)
        }
    }
}
