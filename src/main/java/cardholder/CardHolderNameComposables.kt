/*
 * Renders the cardholder-name field in Compose. It gets a CardHolderNameInputState view model from
 * the current ViewModelStoreOwner, built by CardHolderNameFactory with the given injector. A
 * CardNumberViewModel instance is handed to CardInput. Any other instance is wired into
 * renderCardField through its style, its card state, and its focus and text adapters.
 */
package cardholder

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.card.CardNumberViewModel
import cardfield.renderCardField
import app.cardinput.CardHolderNameFactory
import app.cardinput.CardInput
import app.cardinput.CardInputViewModel
import app.cardinput.FocusChangeAdapter
import app.cardinput.InputTextAdapter
import app.payment.ComponentInjector

@Composable
internal fun CardHolderName(injector: ComponentInjector, key: String) {
    val factory: ViewModelProvider.Factory =
        CardHolderNameFactory(injector)
    // Composing this outside any ViewModelStoreOwner throws, because the view model needs a store
    // to live in.
    val owner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Fall back to empty extras when the owner provides no defaults
    val extras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
    // The key makes the stored name unique, so fields with different keys get separate view models
    // while recompositions with the same key reuse one; key "a" gives "CardHolderNameViewModel-a".
    val input: CardInputViewModel = viewModel(
        CardHolderNameInputState::class,
        owner,
        "CardHolderNameViewModel-${key}",
        factory,
        extras
    )
    if (input is CardNumberViewModel) {
        CardInput(viewModel = input)
    } else {
        val style = input.style
        val onStateChanged = input.cardState
        val onStateChange = FocusChangeAdapter(viewModel = input)
        val inputText = InputTextAdapter(input)
        renderCardField(
            style,
            onStateChanged,
            inputText,
            onStateChange
        )
    }
}
