/*
 * Collects metaDataState, the state flow that MetaDataFetchLambda writes to, into an
 * OnMetaDataState collector. Because a state flow never completes, this call suspends until its
 * coroutine is cancelled.
 */
package app.card

internal class SchemeStateCollector(
    private val viewModel: CardNumberViewModel
) {
    suspend operator fun invoke() {
        viewModel.paymentStateManager.metaDataState.collect(
            OnMetaDataState(viewModel)
        )
    }
}
