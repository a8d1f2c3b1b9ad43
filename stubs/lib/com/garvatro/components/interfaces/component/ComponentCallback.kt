// Stand-in for the payment-components SDK (com.garvatro, not published): what the app is told as
// a component becomes ready, is submitted, succeeds, fails or has tokenised the card.
package com.garvatro.components.interfaces.component

import com.garvatro.components.interfaces.error.CheckoutError
import com.garvatro.components.interfaces.model.TokenizationResult

class ComponentCallback(
    val onReady: (PaymentMethodComponent) -> Unit,
    val onSubmit: (PaymentMethodComponent) -> Unit,
    val onSuccess: (PaymentMethodComponent, String) -> Unit,
    val onError: (PaymentMethodComponent, CheckoutError) -> Unit,
    val onTokenized: (TokenizationResult) -> Unit,
)
