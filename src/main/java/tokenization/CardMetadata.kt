/*
 * Immutable card details covering scheme, issuer, country and product; only scheme and bin are
 * non-null, so readers must handle null for every other field.
 */
package tokenization

data class CardMetadata(
    val scheme: String,
    val schemeLocal: String?,
    val cardType: String?,
    val cardCategory: String?,
    val currency: String?,
    val issuer: String?,
    val issuerCountry: String?,
    val issuerCountryName: String?,
    val productId: String?,
    val subProductId: String?,
    val productType: String?,
    val regulatedIndicator: Boolean?,
    val bin: String,
    val binMax: String?,
    val localSchemes: List<*>?
)
