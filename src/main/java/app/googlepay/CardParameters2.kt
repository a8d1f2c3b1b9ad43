/*
 * Lists the allowed auth methods and card networks, plus billing address requirements.
 */
package app.googlepay

data class CardParameters2(
    val allowedAuthMethods: List<String>,
    val allowedCardNetworks: List<String>,
    val billingAddressRequired: Boolean,
    val billingAddressParameters: BillingAddressParameters
)
