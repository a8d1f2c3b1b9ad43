/*
 * Wraps TokenDetails with its result type, plus optional card metadata and preferred scheme.
 */
package tokenization

data class TokenizationResult(
    val type: String,
    val data: TokenDetails,
    val cardMetadata: CardMetadata?,
    val preferredScheme: String?
)
