/*
 * Rebuilds the displayed scheme icon list each time a detected scheme arrives, sizing every icon
 * at 30 by 16 and fading the ones that do not match.
 */
package app.card

import card.validation.CardSchemeChoice
import kotlinx.coroutines.flow.FlowCollector
import textfield.ImageStyle

internal class SchemeListEmitter(
    private val viewModel: CardNumberViewModel
) : FlowCollector<CardSchemeChoice> {
    override suspend fun emit(scheme: CardSchemeChoice) {
        val imageStyle = ImageStyle(
            height = 16,
            width = 30
        )
        viewModel.schemeChoices.value = viewModel.paymentStateManager.schemeChoices.map {
            imageStyle.copy(
                image = it.image,
                // Dims every other scheme once a known scheme is chosen among more than three
                alpha = if (it != scheme && scheme != CardSchemeChoice.UNKNOWN &&
                    viewModel.paymentStateManager.schemeChoices.size > 3
                ) 0.2f else null
            )
        }
    }
}
