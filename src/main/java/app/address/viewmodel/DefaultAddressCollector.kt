/*
 * Handles the result of setting the default shipping address. A complete result reports any error
 * and clears loading, while a loading result sets loading to true. When the complete result holds
 * a Member, the collector marks AppState as not ready, asks the config repository to collect the
 * bootstrap config and flags memberCheckResult.
 */
package app.address.viewmodel

import app.delivery.data.DataResult

import com.renravia.labellevie.AppState
import com.renravia.labellevie.domain.entities.Member

import kotlinx.coroutines.flow.FlowCollector

import app.recycler.CartErrorValue

class DefaultAddressCollector(private val viewModel: AddressViewModel) :
    FlowCollector<DataResult<*>> {
    override suspend fun emit(result: DataResult<*>) {
        handleDefaultResult(result)
    }

    private suspend fun handleDefaultResult(result: DataResult<*>) {
        if (result.isComplete) {
            val error = result.error
            if (error != null) {
                viewModel.getErrorState().value = CartErrorValue(error)
            }

            // The cast throws if dataValue is neither null nor a Member. A null value skips the
            // config reload, but loading is still cleared below.
            val member = result.dataValue as Member?
            if (member != null) {
                AppState.isReady = false
                viewModel.getConfigRepository().collectBootstrapConfig()
                viewModel.getMemberCheckResult().value = CartErrorValue(true)
            }

            viewModel.getLoadingState().value = CartErrorValue(false)
        }

        if (result.isLoading) {
            viewModel.getLoadingState().value = CartErrorValue(true)
        }
    }
}
