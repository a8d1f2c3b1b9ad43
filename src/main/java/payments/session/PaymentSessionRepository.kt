/*
 * Implements PaySessionApi by passing each call, with its credentials unchanged, to
 * PaymentSessionApi.
 */
package payments.session

import app.paymentsession.PaymentSessionApi
import com.garvatro.components.core.network.model.request.PayPaymentSessionRequest
import domain.PaySessionApi

class PaymentSessionRepository(private val api: PaymentSessionApi) : PaySessionApi {
    override suspend fun createPaymentSession(secretKey: String, entityId: String, processingChannelId: String, request: PayPaymentSessionRequest,): PaymentSessionResponse {
        // Dispatches on the request subtype: Card goes to payWithCard and GooglePay goes to
        // payWithGooglePay. The when has no else branch, so a new subtype stops compilation here
        // until it is routed.
        return when (request) {
            is PayPaymentSessionRequest.Card -> api.payWithCard(secretKey = secretKey, entityId = entityId, processingChannelId = processingChannelId, request = request)
            is PayPaymentSessionRequest.GooglePay -> api.payWithGooglePay(secretKey = secretKey, entityId = entityId, processingChannelId = processingChannelId, request = request)
        }
    }

    override suspend fun resolvePaymentSession(secretKey: String, entityId: String, processingChannelId: String, sessionId: String,): PaySessionGetResponse {
        // Fetches an existing session by sessionId, with no local processing.
        return api.getPaymentSession(secretKey = secretKey, entityId = entityId, processingChannelId = processingChannelId, sessionId = sessionId)
    }
}
