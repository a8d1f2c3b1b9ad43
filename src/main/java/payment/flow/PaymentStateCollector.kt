/*
 * Receives each DataResult emitted while the view model loads payment methods. It publishes only
 * complete results to paymentMethodMutable.
 */
package payment.flow

import app.delivery.data.DataResult
import com.renravia.labellevie.data.models.response.ApiPaymentMethod
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class PaymentStateCollector(private val viewModel: CardPaymentViewModel): FlowCollector<DataResult<ApiPaymentMethod>> {
    override suspend fun emit(value: DataResult<ApiPaymentMethod>) {
        if (value.isComplete) {
            Timber.d("=====> preparePaymentMethodStripe isComplete preparePaymentMethodInfo: $value")
            // This assigns value directly, so emit must run on the main thread.
            viewModel.paymentMethodMutable.value = value.dataValue
        }
    }
}
