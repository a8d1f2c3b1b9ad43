/*
 * Keeps the cardholder-name input state and accepts every character. Validation only checks that
 * the text is not blank. It writes the outcome to the payment state manager's validity flow and
 * returns either success or a failure carrying a localized empty-name error. Valid text is copied
 * into the name flow, and an operation error clears display focus.
 */
package cardholder

import app.cardinput.CardInputViewModel
import com.garvatro.components.card.operations.error.OperationsError
import com.garvatro.components.card.operations.error.ValidationError
import app.convert.Transformer
import kotlinx.coroutines.flow.update
import payment.PaymentStateManager
import resources.ResourceProvider
import strings.ErrorStrings
import textfield.InputComponentStyle
import card.validation.CvvResult

class CardHolderNameInputState(
    styleMapper: Transformer,
    stateMapper: Transformer,
    private val paymentStateManager: PaymentStateManager,
    inputStyle: InputComponentStyle,
    private val resourceProvider: ResourceProvider
) : CardInputViewModel(
    styleMapper,
    stateMapper,
    inputStyle,
    paymentStateManager,
    resourceProvider
) {
    init {
        // Sets the inherited active flag to true as soon as an instance is created.
        _isActive.value = true
    }

    override fun onOperationError(error: OperationsError) = clearDisplayFocus()

    override fun onValidText(validInputText: String) = paymentStateManager.nameFlow()
        .update { validInputText }

    /**
     * Whitespace-only text such as "  " counts as blank, so it sets validity to false and returns
     * the failure.
     */
    override fun validate(inputText: String): CvvResult {
        return run {
            return if (inputText.isNotBlank()) {
                paymentStateManager.validityFlow()
                    .update {
                        true
                    }
                CvvResult.Success(Unit)
            } else {
                paymentStateManager.validityFlow()
                    .update {
                        false
                    }
                CvvResult.Failure(
                    ValidationError(
                        errorCode = "ValidationError:1000",
                        errorMessage = resourceProvider.getString(ErrorStrings.emptyNameError)
                    )
                )
            }
        }
    }

    /**
     * Any character, including digits and symbols, passes.
     */
    override fun isAllowedChar(charInput: Char): Boolean = true
}
