// Stand-in for the payment-components SDK (com.garvatro, not published): a tokenised card.
package com.garvatro.components.interfaces.model

class TokenizationResult(
    val type: String,
    val data: TokenDetails,
) {
    class TokenDetails(val token: String)
}
