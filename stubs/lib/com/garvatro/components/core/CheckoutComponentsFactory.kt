// Stand-in for the payment-components SDK (com.garvatro, not published): builds the components of
// a configuration. A stand-in for a payment SDK declines every payment unless a test sets
// approvePayments.
package com.garvatro.components.core

import com.garvatro.components.interfaces.component.ComponentConfiguration

class CheckoutComponentsFactory(private val configuration: ComponentConfiguration) {
    fun create(): CheckoutComponents = CheckoutComponents(configuration)

    companion object {
        @JvmStatic
        var approvePayments = false
    }
}
