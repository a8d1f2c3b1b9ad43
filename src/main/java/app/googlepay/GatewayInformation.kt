/*
 * Pairs a gateway name string with a gateway merchant id.
 */
package app.googlepay

data class GatewayInformation(
    val gateway: String,
    val gatewayMerchantId: String
)
