/*
 * Gson-mapped payment setup response with session, key and environment fields; helpers check field
 * presence and the declared environment, and psp resolves the provider.
 */
package com.renravia.labellevie.data.models.response

import payment.PaymentProviders
import com.google.gson.annotations.SerializedName

data class ApiPaymentMethod(
    @field:SerializedName("id") val sessionId: String?,
    @field:SerializedName("setup_intent") val setupIntent: String?,
    @field:SerializedName("ephemeral_key") val ephemeralKey: String?,
    @field:SerializedName("customer") val customerKey: String?,
    @field:SerializedName("publishable_key") val publishableKey: String?,
    @field:SerializedName("payment_session_token") val paymentSessionToken: String?,
    @field:SerializedName("payment_session_secret") val paymentSessionSecret: String?,
    @field:SerializedName("payment_provider") val paymentProvider: String?,
    @field:SerializedName("environment") val environment: String?
) {

    /**
     * True only when these four fields are non-null; empty strings still pass, and the session
     * token and secret are not checked.
     */
    fun isComplete(): Boolean {
        return setupIntent != null && ephemeralKey != null && customerKey != null && publishableKey != null
    }

    /**
     * Exact, case-sensitive match, so a null or other environment makes both isProduction and
     * isSandbox false.
     */
    fun isProduction(): Boolean {
        return environment == "production"
    }

    fun isSandbox(): Boolean {
        return environment == "sandbox"
    }

    // A payment session token always means the checkout provider; otherwise the declared provider decides.
    val psp: String
        get() = if (paymentSessionToken == null || paymentSessionToken.isEmpty()) {
            // Without a token, only an exact checkout match selects checkout; null or any other
            // provider falls back to stripe.
            if (paymentProvider == PaymentProviders.PaymentProviderConstants.checkout()) {
                PaymentProviders.PaymentProviderConstants.checkout()
            } else {
                PaymentProviders.PaymentProviderConstants.stripe()
            }
        } else PaymentProviders.PaymentProviderConstants.checkout()

    /**
     * Reads the resolved psp, so an unknown provider without a token counts as stripe.
     */
    val isPspIsCheckout: Boolean
        get() = psp == PaymentProviders.PaymentProviderConstants.checkout()

    val isPspIsStripe: Boolean
        get() = psp == PaymentProviders.PaymentProviderConstants.stripe()
}
