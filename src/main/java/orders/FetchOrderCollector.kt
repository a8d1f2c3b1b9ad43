/*
 * Collects order fetch results and publishes an order into the view model's LiveData only when the
 * result is complete, error-free and carries data; every other emission is dropped.
 */
package orders

import app.delivery.data.DataResult
import com.renravia.labellevie.domain.entities.Order

import kotlinx.coroutines.flow.FlowCollector

internal class FetchOrderCollector(
    private val viewModel: OrdersViewModel
): FlowCollector<DataResult<Order?>> {
    override suspend fun emit(it: DataResult<Order?>) {
        if (it.isComplete && it.error == null && it.dataValue != null) {
            viewModel.order.value = it.dataValue
        }
    }
}
