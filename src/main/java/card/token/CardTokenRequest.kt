/*
 * Bundles a tokenisation request with the callbacks for its success or failure.
 */
package card.token

import com.garvatro.components.card.operations.tokenisation.network.model.TokenRequest

data class CardTokenRequest(
    val tokenRequest: TokenRequest,
    val onSuccess: () -> Unit,
    val onFailure: () -> Unit
)
