// Stand-in for the payment-components SDK (com.garvatro, not published): the components of one
// configuration, and the way activity results (Google Pay) come back to them.
package com.garvatro.components.core

import android.app.Activity
import android.content.Intent
import com.garvatro.components.interfaces.component.ComponentConfiguration
import com.garvatro.components.interfaces.component.PaymentMethodComponent
import tokenization.PaymentMethodType

class CheckoutComponents internal constructor(private val configuration: ComponentConfiguration) {
    private val components = LinkedHashMap<PaymentMethodType, PaymentMethodComponent>()

    /** The component of a payment method the configuration has options for, or null. */
    fun copy(type: PaymentMethodType): PaymentMethodComponent? {
        if (type !in configuration.paymentMethodOptions) return null
        return components.getOrPut(type) { PaymentMethodComponent(type, configuration) }
    }

    /** Google Pay hands its result back here; an accepted sheet submits the Google Pay component. */
    fun handleActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) components[PaymentMethodType.GooglePay]?.submit()
    }
}
