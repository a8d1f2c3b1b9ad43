package card.component

/**
 * Model class represents validation request for card number input field
 */
public data class CardNumberValidationRequest(
    val cardNumber: String,
    val isValidatePartialCardNumber: Boolean
)
