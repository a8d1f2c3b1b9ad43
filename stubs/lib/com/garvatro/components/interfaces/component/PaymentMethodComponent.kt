// Stand-in for the payment-components SDK (com.garvatro, not published): the form of one payment
// method. Its pay button submits the form; like any payment stand-in it declines, unless a test
// has set CheckoutComponentsFactory.approvePayments.
package com.garvatro.components.interfaces.component

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.garvatro.components.core.CheckoutComponentsFactory
import com.garvatro.components.interfaces.error.CheckoutError
import com.garvatro.components.interfaces.error.CheckoutErrorCode
import com.garvatro.components.interfaces.model.TokenizationResult
import tokenization.PaymentMethodType
import uistrings.UiStringKey

class PaymentMethodComponent internal constructor(
    val name: PaymentMethodType,
    private val configuration: ComponentConfiguration,
) {
    fun provideView(container: ViewGroup): View {
        val payButton = Button(container.context)
        payButton.text = configuration.text(UiStringKey.PayButtonPay) ?: name.value
        payButton.visibility =
            if (configuration.paymentMethodOptions[name]?.showPayButton != false) View.VISIBLE else View.GONE
        payButton.setOnClickListener { submit() }
        configuration.callback.onReady(this)
        return payButton
    }

    fun submit() {
        val callback = configuration.callback
        callback.onSubmit(this)
        if (CheckoutComponentsFactory.approvePayments) {
            val token = "tok_" + configuration.paymentSession.id
            callback.onTokenized(TokenizationResult(name.value, TokenizationResult.TokenDetails(token)))
            callback.onSuccess(this, configuration.paymentSession.id)
        } else {
            callback.onError(this, CheckoutError.Payment("Paiement refusé", CheckoutErrorCode.PAYMENT_DECLINED))
        }
    }
}
