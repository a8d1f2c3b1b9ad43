/*
 * Sends a pay call through api.sessionApi for one stored session, passing the access token as a
 * Bearer authorization value and sessionKey as the session secret.
 */
package app.checkout.session

import com.garvatro.components.core.network.model.request.PayPaymentSessionRequest
import network.SessionApiHolder

class PaySessionCoroutine(
    private val api: SessionApiHolder,
    private val accessToken: String,
    private val sessionId: String,
    private val sessionKey: String,
    private val request: PayPaymentSessionRequest
) {

    suspend operator fun invoke() =
        api.sessionApi.pay(
            authorization = "Bearer $accessToken",
            sessionId = sessionId,
            sessionSecret = sessionKey,
            request = request
        )
}
