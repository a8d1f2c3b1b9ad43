/*
 * Asks the backend service for cart recommendations, passing the optional cart and session ids
 * with the request body.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.data.models.request.CartRecommendationBody

internal class CartRecommendationFetcher(
    private val cartId: String?,
    private val sessionId: String?,
    private val body: CartRecommendationBody
) {
    suspend operator fun invoke() =
        ApiProvider.service().fetchCartRecommendations(cartId, sessionId, body)
}
