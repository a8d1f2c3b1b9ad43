/*
 * Combines a type string with tokenization settings and card parameters.
 */
package app.googlepay

data class CardPaymentMethod(
    val type: String,
    val tokenizationSpecification: TokenizationSpecification,
    val parameters: CardParameters2
)
