// Stand-in for the payment-components SDK (com.garvatro, not published): the kinds of error.
package com.garvatro.components.interfaces.error

enum class CheckoutErrorCode {
    CONFIGURATION_INVALID,
    PAYMENT_DECLINED,
}
