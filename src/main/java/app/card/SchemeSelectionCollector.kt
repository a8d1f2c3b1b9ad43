/*
 * Collects the shared selectedScheme flow into a SchemeItemContent collector and suspends for as
 * long as that flow keeps emitting.
 */
package app.card

internal class SchemeSelectionCollector(
    private val viewModel: CardNumberViewModel
) {
    suspend operator fun invoke() {
        viewModel.paymentStateManager.selectedScheme.collect(
            SchemeItemContent(viewModel)
        )
    }
}
