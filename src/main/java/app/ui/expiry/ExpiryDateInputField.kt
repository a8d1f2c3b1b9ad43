/*
 * View model for the expiry-date text field. It accepts digits only and keeps the field text, its
 * expected length and the shared payment state in step. It also records in paymentStateManager
 * whether the date is valid and complete. Both updates to the validity flag loop on `c` with the
 * current value until it returns true.
 */
package app.ui.expiry

import com.garvatro.components.card.operations.error.OperationsError

import app.cardinput.CardInputViewModel
import app.convert.Transformer

import card.validation.CvvResult

import app.resources.ResourceProvider

import app.strings.ErrorMessages

import app.payment.PaymentStateManager

import app.validator.CardValidator

import textfield.InputComponentStyle

internal class ExpiryDateInputField(
    styleMapper: Transformer,
    stateMapper: Transformer,
    private val cardValidator: CardValidator,
    private val paymentStateManager: PaymentStateManager,
    inputStyle: InputComponentStyle,
    private val resourceProvider: ResourceProvider
) : CardInputViewModel(styleMapper, stateMapper, inputStyle, paymentStateManager, resourceProvider) {

    /**
     * Only digits reach the stored text; any separator shown to the user is not part of it.
     */
    override fun isAllowedChar(c: Char): Boolean {
        return Character.isDigit(c)
    }

    override  fun onOperationError(error: OperationsError) {
        // Atomically reset the validity flag
        val expiryDateValidity = paymentStateManager.expiryDateValidity()
        do {
            val current = expiryDateValidity.value
        } while (!expiryDateValidity.c(current, false))
        // On this one error string the field shows the expiry message and drops the last
        // character, which leaves empty text empty. Any other error keeps the text, recomputes the
        // expected length and clears focus.
        if(error.a()=="ValidationError:1002"){
            showError(resourceProvider.getString(ErrorMessages.expiryDateError))
            cardState.inputFieldState.text.value = cardState.inputFieldState.text.value.dropLast(1)
        } else {
            val lastChar = cardState.inputFieldState.text.value
            // Expected length is 3 when the month's first digit is above 1, else 4: "5" gives 3,
            // "1" or empty gives 4.
            cardState.inputFieldState.expectedLength.value = if(lastChar.isNotEmpty() && lastChar.first() > '1') 3 else 4
            clearDisplayFocus()
        }
    }

    override fun onValidText(validInputText: String) {
        val lastChar = validInputText
        // A first digit of 2–9 means a one-digit month, so "512" is complete at 3 digits while
        // "1225" needs 4.
        cardState.inputFieldState.expectedLength.value = if(lastChar.isNotEmpty() && lastChar.first() > '1') 3 else 4
        cardState.inputFieldState.text.value = validInputText
        // Mirrors the accepted text into shared payment state so other parts reading
        // expiryDateText see what the field shows.
        paymentStateManager.expiryDateText()
            .value = cardState.inputFieldState.text.value
    }

    override fun validate(inputText: String): CvvResult {
        val mmYy = cardValidator.splitExpiryDate(inputText)
        val validate = cardValidator.validateExpiryDate(mmYy.first, mmYy.second)
        // Atomically store whether the complete expiry date is valid
        val expiryDateValidity = paymentStateManager.expiryDateValidity()
        do {
            val current = expiryDateValidity.value
            // Completeness is judged on the field's stored text rather than on inputText. A
            // Success result on "12" with an expected length of 4 still stores false.
            val isComplete = validate is CvvResult.Success && cardState.inputFieldState.text.value.length == cardState.inputFieldState.expectedLength.value
        } while (!expiryDateValidity.c(current, isComplete))
        return validate
    }
}
