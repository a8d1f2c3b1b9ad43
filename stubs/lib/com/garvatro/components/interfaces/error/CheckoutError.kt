// Stand-in for the payment-components SDK (com.garvatro, not published): the errors the components
// raise, for a wrong integration or a refused payment.
package com.garvatro.components.interfaces.error

sealed class CheckoutError(
    message: String,
    val code: CheckoutErrorCode,
    val details: CheckoutErrorDetails?,
) : Exception(message) {
    class Integration(message: String, code: CheckoutErrorCode, details: CheckoutErrorDetails.Integration) :
        CheckoutError(message, code, details)

    class Payment(message: String, code: CheckoutErrorCode) : CheckoutError(message, code, null)
}
