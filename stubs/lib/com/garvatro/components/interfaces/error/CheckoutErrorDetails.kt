// Stand-in for the payment-components SDK (com.garvatro, not published): what an error is about.
package com.garvatro.components.interfaces.error

sealed class CheckoutErrorDetails {
    class Integration(
        val mobileSessionId: String,
        val paymentSessionId: String,
        val reason: String?,
    ) : CheckoutErrorDetails()
}
