/*
 * Collects the shared cardScheme flow into a SchemeListEmitter and suspends for as long as that
 * flow keeps emitting.
 */
package app.card

internal class SchemeListCollector(
    private val viewModel: CardNumberViewModel
) {
    suspend operator fun invoke() {
        viewModel.paymentStateManager.cardScheme.collect(
            SchemeListEmitter(viewModel)
        )
    }
}
