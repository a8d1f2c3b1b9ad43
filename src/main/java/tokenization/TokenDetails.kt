/*
 * Tokenized card record where expiry month and year, last4, bin, type, token and expiresOn are
 * required; scheme, issuer, product, address, phone and name may be null.
 */
package tokenization

data class TokenDetails(
    val expiryMonth: Int,
    val expiryYear: Int,
    val last4: String,
    val bin: String,
    val type: String,
    val token: String,
    val expiresOn: String,
    val scheme: String?,
    val schemeLocal: String?,
    val cardType: String?,
    val cardCategory: String?,
    val issuer: String?,
    val issuerCountry: String?,
    val productId: String?,
    val productType: String?,
    val billingAddress: Address2?,
    val phone: Phone?,
    val name: String?
)
