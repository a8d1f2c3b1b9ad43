// Stand-in for the payment-components SDK (com.garvatro, not published): what the component's own
// pay button does.
package com.garvatro.components.interfaces.component

enum class PaymentButtonAction {
    PAYMENT,
}
