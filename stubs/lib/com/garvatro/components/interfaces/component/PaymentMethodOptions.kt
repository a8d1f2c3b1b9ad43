// Stand-in for the payment-components SDK (com.garvatro, not published): the options of one
// payment method's component.
package com.garvatro.components.interfaces.component

class PaymentMethodOptions(
    val showPayButton: Boolean,
    val paymentButtonAction: PaymentButtonAction,
)
