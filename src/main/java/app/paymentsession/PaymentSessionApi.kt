/*
 * Declares the Retrofit endpoints that fetch a payment session and submit it with either a
 * GooglePay or a Card request body. Each call is a suspend function that returns the raw Response.
 * A non-2xx status therefore comes back as a value the caller must check, not as an exception.
 */
package app.paymentsession

import retrofit2.Response as w_2
import com.garvatro.components.core.network.model.request.PayPaymentSessionRequest
import com.garvatro.components.core.network.model.response.PayPaymentSessionResponse
import com.garvatro.components.interfaces.model.paymentsession.PaymentSession
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every call sends the public key as Authorization and the session secret in its own
 * cko-payment-session-secret header.
 */
internal interface PaymentSessionApi {

    /**
     * Defaulted headers come before the required path id and mobile session id, so callers who
     * skip those defaults must pass arguments by name.
     */
    @GET("/payment-sessions/{payment_session_id}")
    suspend fun getPaymentSession(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Authorization") publicKey: String,
        @Header("cko-payment-session-secret") paymentSessionSecret: String,
        @Header("cko-version") ckoVersion: String = "0.0.0",
        @Header("Cko-Service-Name") ckoServiceName: String = "CheckoutAndroidComponents",
        @Header("Cko-Service-Version") ckoServiceVersion: String = "1.0.0-beta-6",
        @Path("payment_session_id") paymentSessionId: String,
        @Header("Cko-Mobile-Session-Id") ckoMobileSessionId: String,
    ): w_2<PaymentSession>

    /**
     * Both submit calls post to the same path with the same header set, and Kotlin fills in the
     * defaulted headers.
     */
    @POST("/payment-sessions/{id}/submit")
    suspend fun submitPaymentSessionByGooglePay(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Cko-Service-Name") ckoServiceName: String = "CheckoutAndroidComponents",
        @Header("Cko-Service-Version") ckoServiceVersion: String = "1.0.0-beta-6",
        @Header("Authorization") publicKey: String,
        @Header("cko-payment-session-secret") paymentSessionSecret: String,
        @Header("cko-version") ckoVersion: String = "0.0.0",
        @Path("id") paymentSessionId: String,
        @Body body: PayPaymentSessionRequest.GooglePay
    ): w_2<PayPaymentSessionResponse>

    /**
     * Only the Card body type sets this call apart from the GooglePay submit, and that type
     * decides which request shape is serialized.
     */
    @POST("/payment-sessions/{id}/submit")
    suspend fun submitPaymentSessionByCard(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Cko-Service-Name") ckoServiceName: String = "CheckoutAndroidComponents",
        @Header("Cko-Service-Version") ckoServiceVersion: String = "1.0.0-beta-6",
        @Header("Authorization") publicKey: String,
        @Header("cko-payment-session-secret") paymentSessionSecret: String,
        @Header("cko-version") ckoVersion: String = "0.0.0",
        @Path("id") paymentSessionId: String,
        @Body body: PayPaymentSessionRequest.Card
    ): w_2<PayPaymentSessionResponse>

    companion object
}
