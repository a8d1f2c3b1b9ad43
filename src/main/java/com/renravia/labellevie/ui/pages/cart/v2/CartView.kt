/*
 * Builds the checkout screen by inflating CheckoutBinding into this RelativeLayout. Most setters
 * only forward values to child components: products, delivery, cutlery, promo code, payment method
 * and summary. The view itself decides which pay control is shown, either confirmButton or the
 * Google Pay payButton, and how a PaymentState maps to loading, status text and enabled buttons.
 * One listener set through setListener reaches every child component. A flag makes sure the Google
 * Pay button is initialized at most once, whether from construction or from setPaymentMethodType.
 */
package com.renravia.labellevie.ui.pages.cart.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.cart.options.CartSummaryListener
import app.databinding.CheckoutBinding
import com.renravia.labellevie.R
import app.util2.AppUtils
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.domain.entities.PromoCode
import com.renravia.labellevie.ui.components.ToolbarCheckout
import com.renravia.labellevie.ui.components.cart.CartAddCutleryView
import com.renravia.labellevie.ui.components.cart.CartDeliveryView
import com.renravia.labellevie.ui.components.cart.CartProductsView
import com.renravia.labellevie.ui.components.cart.CartPromoCodeView
import com.renravia.labellevie.ui.pages.collectionitems.CollectionItemsAdapter
import com.google.android.gms.wallet.button.ButtonOptions
import payment.GooglePayConfig
import payment.PaymentState
import timber.log.Timber

class CartView(context: Context) : RelativeLayout(context) {

    /**
     * Set the first time setupGooglePayButton runs, so later calls return before initialize.
     */
    private var isGooglePayButtonInitialized = false
    /**
     * Passing true attaches the inflated layout to this view. Properties and init blocks run in
     * the order written, so binding is ready before the init block below uses it.
     */
    private val binding: CheckoutBinding = CheckoutBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: CartViewListener? = null

    /**
     * The Google Pay button is initialized here only when the repository reports Google Pay
     * enabled. Whether it is visible is decided later, by updatePayButton.
     */
    init {
        if (PaymentRepository.isGooglePayEnabled()) {
            setupGooglePayButton()
        }
    }

    /**
     * enabled defaults to false when the caller omits it.
     */
    fun setCutleryOption(quantity: Int, enabled: Boolean = false) {
        binding.addCutlery.setQuantity(quantity, enabled)
    }

    /**
     * Shows the minimum-amount message while the total is below the slot's minPaidFee. For
     * example, a minimum of 15.0 with totalTTC 12.5 shows the message with 15.0 formatted. A
     * totalTTC of 15.0 hides it, and so does a null slot, since the minimum then falls back to
     * 0.0.
     */
    fun updateMinimumAmountMessage(slot: DeliverySlot?, totalTTC: Double) {
        // -- Show / hide minimum amount message
        val minAmount = slot?.minPaidFee ?: 0.0

        // Requiring minAmount > 0.0 means a slot with no minimum never shows the message.
        if (totalTTC < minAmount && minAmount > 0.0) {
            binding.footerText.visibility = View.VISIBLE
            binding.footerText.text = resources.getString(
                R.string.minimumAmountMessage,
                AppUtils.formatPrice(minAmount, true)
            )
        } else {
            binding.footerText.visibility = View.GONE
            binding.footerText.text = ""
        }
    }

    fun setupGooglePayButton() {
        Timber.d("====> setupGooglePayButton isGooglePayButtonInitialized=$isGooglePayButtonInitialized")

        if (isGooglePayButtonInitialized) return

        // The flag is set before initialize is called.
        isGooglePayButtonInitialized = true

        // The button type and theme integers go to ButtonOptions unchanged. The allowed payment
        // methods come from GooglePayConfig.
        val options = ButtonOptions.newBuilder()
            .setButtonType(6)
            .setAllowedPaymentMethods(GooglePayConfig.allowedPaymentMethods())
            .setButtonTheme(1)
            .build()

        binding.payButton.initialize(options)
    }

    /**
     * Each PaymentState yields an optional status text and a loading flag, both chosen by
     * exhaustive when expressions. A new enum constant will not compile until it is mapped in
     * both.
     */
    fun toggleLoading(paymentState: PaymentState) {
        Timber.d("====> toggleLoading: paymentState=$paymentState")

        // Only LOADING and ORDER_IN_PROGRESS produce a status message. Every other state hides
        // statusText.
        val statusText = when (paymentState) {
            PaymentState.NOT_STARTED -> null
            PaymentState.LOADING_CART -> null
            PaymentState.LOADING -> resources.getString(R.string.paymentLoadingMessage)
            PaymentState.ORDER_CREATED -> null
            PaymentState.ORDER_IN_PROGRESS -> resources.getString(R.string.orderInProgressMessage)
            PaymentState.PAYMENT_ERROR -> null
            PaymentState.PAYMENT_SUCCESS -> null

            PaymentState.AWAITING_PARTIAL_PAYMENT_COMPLETION -> null
        }

        // For example, PAYMENT_SUCCESS counts as loading but has no text. It shows the progress
        // indicator, hides the scroll content and disables both pay buttons.
        val loading = when (paymentState) {
            PaymentState.LOADING_CART -> true
            PaymentState.LOADING -> true
            PaymentState.PAYMENT_SUCCESS -> true

            PaymentState.NOT_STARTED -> false
            PaymentState.ORDER_IN_PROGRESS -> true
            PaymentState.ORDER_CREATED -> false
            PaymentState.PAYMENT_ERROR -> false

            PaymentState.AWAITING_PARTIAL_PAYMENT_COMPLETION -> false
        }

        binding.statusText.visibility = if (statusText != null) View.VISIBLE else View.GONE
        binding.statusText.text = statusText
        binding.progress.visibility = if (loading) View.VISIBLE else View.GONE
        // The scroll content and the progress indicator are always shown one at a time, never
        // both.
        binding.scroll.visibility = if (loading) View.GONE else View.VISIBLE

        binding.confirmButton.isEnabled = !loading
        binding.payButton.isEnabled = !loading

        // The toolbar is toggled only when the toolbarVisibility resource equals 1. Otherwise its
        // visibility is left untouched.
        if (resources.getInteger(R.integer.toolbarVisibility) == 1) {
            binding.toolbar.visibility = if (loading) View.GONE else View.VISIBLE
        }

    }

    /**
     * Exactly one of the two pay controls ends up visible.
     */
    fun updatePayButton(forceGooglePay: Boolean) {
        Timber.d("====> updatePayButton: forceGooglePay=$forceGooglePay")

        // -- Show / hide pay buttons
        binding.confirmButton.visibility = if (forceGooglePay) View.GONE else View.VISIBLE
        binding.payButton.visibility = if (forceGooglePay) View.VISIBLE else View.GONE
    }

    /*    -- Getters   */

    fun getListener(): CartViewListener? {
        return listener
    }

    /*    -- Setters   */

    fun setCartItems(cartItems: List<CollectionItemsAdapter.ListItem>) {
        binding.products.setItems(cartItems)
    }

    fun setCreditsReceived(credits: Double?) {
        binding.summary.setCreditsReceived(credits)
    }

    /**
     * The placeholder and the cutlery component are shown or hidden together.
     */
    fun setCutlerySectionVisible(visible: Boolean) {
        binding.placeholder.visibility = if (visible) View.VISIBLE else View.GONE
        binding.addCutlery.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDeliveryAddress(address: Address?) {
        binding.delivery.setDeliveryAddress(address)
    }

    fun setDeliverySlot(slot: DeliverySlot?) {
        binding.delivery.setDeliverySlot(slot)
    }

    fun setDisposableCutleryPrice(price: Double) {
        binding.addCutlery.setDisposableCutleryPrice(price)
    }

    fun setFeaturedPromoCode(promoCode: PromoCode?) {
        binding.promoCode.setFeaturedPromoCode(promoCode)
    }

    fun setFinalRestToPayOrCreditMessage(message: String?) {
        Timber.d("=====> CartFragmentView.setFinalRestToPayOrCreditMessage: $message")
        binding.summary.setFinalRestToPayOrCreditMessage(message)
    }

    fun setHasUnlimitedFunds(hasUnlimitedFunds: Boolean) {
        binding.summary.setHasUnlimitedFunds(hasUnlimitedFunds)
    }

    /**
     * The same object becomes the listener of every child component. Passing null detaches them
     * all at once.
     */
    fun setListener(newListener: CartViewListener?) {
        listener = newListener

        binding.addCutlery.listener = newListener
        binding.delivery.listener = newListener
        binding.products.listener = newListener
        binding.promoCode.setListener(newListener)
        binding.paymentMethod.listener = newListener
        binding.summary.setListener(newListener)
        binding.toolbar.listener = newListener
    }

    /**
     * Both pay controls share one click listener, so the caller gets the same callback whichever
     * of them is visible.
     */
    fun setOnPayButtonClickListener(listener: OnClickListener) {
        binding.confirmButton.setOnClickListener(listener)
        binding.payButton.setOnClickListener(listener)
    }

    /**
     * GOOGLE_PAY with Google Pay disabled changes nothing, and whichever button was visible before
     * stays visible. Any other type, null included, shows confirmButton.
     */
    fun setPaymentMethodType(paymentMethodType: PaymentType?) {
        Timber.d("====> setPaymentMethodType: paymentMethodType=$paymentMethodType")
        if (paymentMethodType == PaymentType.GOOGLE_PAY) {
            if (PaymentRepository.isGooglePayEnabled()) {
                setupGooglePayButton()
                updatePayButton(forceGooglePay = true)
            }
        } else {
            updatePayButton(forceGooglePay = false)
        }
    }

    fun setPromoCodeResultTextColor(color: Int) {
        binding.promoCode.setResultTextColor(color)
    }

    fun setPromoCodeResultTextValue(message: String?) {
        binding.promoCode.setResultTextValue(message)
    }


    fun setPromoCodeValue(value: String?) {
        binding.promoCode.setPromoCodeEditTextValue(value)
    }

    fun setSummaryCredits(credits: Double) {
        binding.summary.setCreditsUsed(credits)
    }

    fun setSummaryDeliveryFees(deliveryFees: Double) {
        binding.summary.setDeliveryFees(deliveryFees)
    }

    fun setSummaryPromoCode(subTotal: Double) {
        binding.summary.setPromoCode(subTotal)
    }

    fun setSummaryRestToPay(restToPay: Double?) {
        binding.summary.setRestToPay(restToPay)
    }

    fun setSummarySubvention(subvention: Double?) {
        binding.summary.setSubvention(subvention)
    }

    fun setSummaryTotalCart(totalCart: Double) {
        binding.summary.setTotalCart(totalCart)
    }

    fun setSummaryTotalTTC(totalTTC: Double) {
        binding.summary.setTotalTTC(totalTTC)
    }

    fun setSummaryTrDigitalPayment(trDigitalPayment: Double?) {
        binding.summary.setTrDigitalPaymentSummary(trDigitalPayment)
    }

    fun setSummaryTrPaperPayment(trPaperPayment: Double?) {
        binding.summary.setTrPaperPayment(trPaperPayment)
    }

    /**
     * For example, 12.5 gives the label with the formatted amount, while 0.0 or less gives the
     * plain label. Only confirmButton's text changes.
     */
    fun setTotalFinalToPay(totalFinalToPay: Double) {
        // -- Pay button text
        val text = if (totalFinalToPay > 0.0)
            resources.getString(R.string.payButtonLabelWithAmount, AppUtils.formatPrice(totalFinalToPay, true)) else resources.getString(
            R.string.payButtonLabel
        )

        binding.confirmButton.text = text
    }

    fun setTrDigitalOptionVisible(visible: Boolean) {
        Timber.d("====> setTrDigitalOptionVisible: $visible")
        binding.paymentMethod.setTrDigitalOptionVisible(visible)
    }

    fun setTrDigitalPaymentMethodText(text: String?) {
        Timber.d("====> setTrDigitalPaymentMethodText: $text")
        binding.paymentMethod.setTrDigitalPaymentMethodText(text)
    }

    fun setTrPaperOptionVisible(visible: Boolean) {
        Timber.d("====> setTrPaperOptionVisible: $visible")
        binding.paymentMethod.setTrPaperOptionVisible(visible)
    }

    /*    -- Interface   */

    interface CartViewListener :
        CartAddCutleryView.QuantityListener,
        CartDeliveryView.DeliveryListener,
        CartProductsView.ProductsListener,
        CartPromoCodeView.OnPromoCodeSubmitListener,
        CartSummaryListener,
        ToolbarCheckout.ToolbarCheckoutListener {
        /**
         * CartViewListener extends every child component's listener interface, so one object can
         * be handed to setListener. This callback is the only one it adds itself.
         */
        fun onCutleryInfoClicked()
    }
}
