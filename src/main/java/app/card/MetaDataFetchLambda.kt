/*
 * Fetches card metadata for one card number and writes the outcome into the shared metaDataState.
 * On success it stores the fetched value, and on failure it stores null, so a failed lookup clears
 * any earlier metadata.
 */
package app.card

import com.garvatro.components.card.operations.network.model.CardMetaDataRequest
import kotlinx.coroutines.flow.update

internal class MetaDataFetchLambda(
    private val viewModel: CardNumberViewModel,
    private val cardNumber: String
) {
    suspend operator fun invoke() {
        val result =
            viewModel.cardMetaDataRepository.fetch(
                CardMetaDataRequest(cardNumber)
            )
        if (result.isSuccess) {
            viewModel.paymentStateManager.metaDataState.value = result.getOrNull()
        }
        if (result.isFailure) {
            viewModel.paymentStateManager.metaDataState.update { null }
        }
    }
}
