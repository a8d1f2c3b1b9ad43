/*
 * Combines a tokenization type string with the nested gateway information.
 */
package app.googlepay

data class TokenizationSpecification(
    val type: String,
    val parameters: GatewayInformation
)
