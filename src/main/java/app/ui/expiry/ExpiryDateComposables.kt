/*
 * Obtains an expiry-date field view model and draws it. If it is a CardNumberViewModel, CardInput
 * renders it; otherwise a generic card field section renders it, with text and focus events fed
 * back to it.
 */
package app.ui.expiry

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

import app.payment.ComponentInjector

import app.card.CardNumberViewModel
import app.cardinput.CardHolderNameFactory
import app.cardinput.CardInput
import app.cardinput.CardInputViewModel
import app.cardinput.FocusChangeAdapter
import app.cardinput.InputTextAdapter
import app.checkout.ui.CardFieldSection

@Composable
internal fun ExpiryDateScreen(injector: ComponentInjector, key: String) {
    // Prefixing the caller's key gives each key its own view model instance within the owner,
    // while recompositions with the same key reuse it.
    val cardInputViewModel: CardInputViewModel = viewModel<ExpiryDateInputField>(
        key = "ExpiryDateViewModel-${key}",
        factory = CardHolderNameFactory(injector)
    )
    if(cardInputViewModel is CardNumberViewModel){
        CardInput(cardNumberViewModel = cardInputViewModel)
    } else {
        CardFieldSection.renderCardField(
            inputStyle = cardInputViewModel.inputStyle,
            cardState = cardInputViewModel.cardState,
            onTextChange = InputTextAdapter(cardInputViewModel),
            onFocusChange = FocusChangeAdapter(cardInputViewModel)
        )
    }
}
