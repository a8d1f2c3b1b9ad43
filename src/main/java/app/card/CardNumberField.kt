/*
 * Shows the card number input. It fetches a view model for this key through the injector-backed
 * factory. When that model is a CardNumberViewModel, it renders the dedicated card input;
 * otherwise it falls back to the generic card field section, wired to the model through text and
 * focus adapters.
 */
package app.card

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.cardinput.CardInput
import app.cardinput.CardInputViewModel
import app.cardinput.CardInputViewModelFactory
import app.cardinput.FocusChangeAdapter
import app.cardinput.InputTextAdapter
import app.checkout.ui.CardFieldSection
import app.payment.ComponentInjector

@Composable
fun CardNumberFieldContent(injector: ComponentInjector, key: String) {
    // Putting the caller's key into the view model key gives each distinct key its own instance
    // within the same owner, while recompositions with the same key reuse it.
    val viewModel: CardInputViewModel = viewModel<CardNumberViewModel>(
        factory = CardInputViewModelFactory(injector),
        key = "CardNumberViewModel-$key"
    )

    if (viewModel is CardNumberViewModel) {
        CardInput(viewModel)
    } else {
        CardFieldSection.renderCardField(
            viewModel.getStyle(),
            viewModel.getCardState(),
            InputTextAdapter(viewModel),
            FocusChangeAdapter(viewModel)
        )
    }
}
