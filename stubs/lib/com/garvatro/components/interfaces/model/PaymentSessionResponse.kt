// Stand-in for the payment-components SDK (com.garvatro, not published): the PSP payment session
// the components work in, as the backend created it.
package com.garvatro.components.interfaces.model

data class PaymentSessionResponse(
    val id: String,
    val secret: String,
)
