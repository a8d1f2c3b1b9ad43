/*
 * Bundles a CVV string and a CardScheme into one immutable request value.
 */
package card.validation

data class CvvValidationRequest(
    val cvv: String,
    val cardScheme: CardScheme
)
