package app.cart.options

/**
 * Payment choices made from the cart's summary and payment-method rows.
 */
interface CartSummaryListener {
    fun onGooglePaySelected()

    fun onPaymentMethodChangeClicked()

    fun onTrDigitalChangeClicked()

    fun onTrPaperClick()
}
