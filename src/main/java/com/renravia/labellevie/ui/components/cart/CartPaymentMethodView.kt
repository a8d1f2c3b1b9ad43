/*
 * Shows the cart's payment method buttons (Google Pay, card, TR digital and TR paper) and keeps
 * their visibility, text and selected state in step with CartPaymentViewModel. Clicks only go out
 * to CartSummaryListener; button state changes only through the LiveData observers set up in
 * bindViewModel or through the public setters. The view model is looked up once the view is
 * attached, because the view tree lifecycle owner is reachable only then, and the context must
 * itself be a ViewModelStoreOwner. TR digital and TR paper visibility combine the incoming flag
 * with the view model's own check.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.cart.options.CartSummaryListener
import app.databinding.PaymentMethodsBinding
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.PaymentType
import timber.log.Timber

class CartPaymentMethodView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding: PaymentMethodsBinding = PaymentMethodsBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    // Resolved from the hosting ViewModelStoreOwner once attached
    var vm: CartPaymentViewModel? = null

    var listener: CartSummaryListener? = null

    init {
        orientation = VERTICAL
        setupClicks()
        // When the view is already attached, the view model is bound at once; otherwise the
        // one-shot listener below binds it on the first attach.
        if (isAttachedToWindow) bindViewModel()
        else addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing the listener first means later detach and reattach cycles do not bind
                // again and add a second set of observers.
                removeOnAttachStateChangeListener(this)
                bindViewModel()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    private fun bindViewModel() {
        val lifecycleOwner = this.findViewTreeLifecycleOwner()
        // Only a context that directly implements ViewModelStoreOwner works; a wrapped context
        // fails this cast and the view stays unbound.
        val vmStoreOwner = context as? ViewModelStoreOwner

        if (lifecycleOwner != null && vmStoreOwner != null) {
            // ViewModelProvider returns the instance kept in that owner's store, so this view
            // shares the view model with any other code using the same owner and class.
            vm = ViewModelProvider(vmStoreOwner)[CartPaymentViewModel::class.java]

            // Subscribe to VM LiveData sources
            vm?.getTrDigitalAllowedLive()?.observe(lifecycleOwner) { allowed ->
                Timber.d("====> TR Digital allowed: $allowed")
                setTrDigitalOptionVisible(allowed)
            }
            vm?.getTrPaperAllowedLive()?.observe(lifecycleOwner) { allowed ->
                Timber.d("====> TR Paper allowed: $allowed")
                setTrPaperOptionVisible(allowed)
            }
            vm?.getCreditCardLive()?.observe(lifecycleOwner) { text ->
                Timber.d("====> Selected payment method text: $text")
                setPaymentMethodCardText(text as String?)
            }

            vm?.getGooglePayReadyLive()?.observe(lifecycleOwner) { allowed ->
                Timber.d("====> Google Pay allowed: $allowed")
                setIsVisiblePaymentMethodGooglePay(allowed)
            }

            vm?.getPaymentTypeLive()?.observe(lifecycleOwner) { type ->
                Timber.d("====> Selected payment method type: $type")
                // Each branch sets all three selection flags, so at most one button shows as
                // selected. STRIPE and CHECKOUT both mark the card button, EDENRED and SOLNONOR
                // mark the TR digital button, and any other type or null clears all three.
                when (type) {
                    PaymentType.GOOGLE_PAY -> {
                        setIsSelectedPaymentMethodGooglePay(true)
                        setIsSelectedPaymentMethodCard(false)
                        setIsSelectedPaymentMethodTrDigital(false)
                    }

                    PaymentType.STRIPE, PaymentType.CHECKOUT -> {
                        setIsSelectedPaymentMethodCard(true)
                        setIsSelectedPaymentMethodGooglePay(false)
                        setIsSelectedPaymentMethodTrDigital(false)
                    }

                    PaymentType.EDENRED, PaymentType.SOLNONOR -> {
                        setIsSelectedPaymentMethodTrDigital(true)
                        setIsSelectedPaymentMethodCard(false)
                        setIsSelectedPaymentMethodGooglePay(false)
                    }

                    else -> {
                        setIsSelectedPaymentMethodGooglePay(false)
                        setIsSelectedPaymentMethodCard(false)
                        setIsSelectedPaymentMethodTrDigital(false)
                    }
                }
                enforceSingleSelection(type)
            }
        } else {
            // Nothing is observed on this path, so vm stays null and the buttons keep whatever
            // state the public setters give them.
            Timber.e("=====> CartOptionsView: bindUi() lifecycleOwner or vmStoreOwner is null")
            return
        }
    }

    /** Only logs the selected payment type. */
    private fun enforceSingleSelection(singleSelectedPayment: PaymentType?) {
        Timber.d("====> enforceSingleButtonForGooglePayAndCardSelection: $singleSelectedPayment")
    }

    private fun setupClicks() {
        // Clicks do not change selection; the selected state follows only the payment type
        // LiveData.
        binding.googlePayButton.setOnClickListener { listener?.onGooglePaySelected() }
        binding.cardButton.setOnClickListener { listener?.onPaymentMethodChangeClicked() }
        binding.bankButton.setOnClickListener { listener?.onTrDigitalChangeClicked() }
        binding.selectButton.setOnClickListener { listener?.onTrPaperClick() }
    }

    private fun setIsSelectedPaymentMethodCard(isMethodCardSelected: Boolean) {
        Timber.d("====> setIsSelectedPaymentMethodCard: $isMethodCardSelected")
        if (isMethodCardSelected) binding.cardButton.isSelected = true
        else binding.cardButton.isSelected = false
    }

    private fun setIsSelectedPaymentMethodGooglePay(isMethodGooglePaySelected: Boolean) {
        Timber.d("====> setIsSelectedPaymentMethodGooglePay: $isMethodGooglePaySelected")
        if (isMethodGooglePaySelected) binding.googlePayButton.isSelected = true
        else binding.googlePayButton.isSelected = false
    }

    private fun setIsSelectedPaymentMethodTrDigital(isSelected: Boolean) {
        Timber.d("====> setIsSelectedPaymentMethodTrDigital: $isSelected")
        if (isSelected) binding.bankButton.isSelected = true
        else binding.bankButton.isSelected = false
    }

    private fun setIsVisiblePaymentMethodGooglePay(isGooglePayAvailable: Boolean) {
        Timber.d("====> setIsVisiblePaymentMethodGooglePay: $isGooglePayAvailable")
        // The isVisible setter from core-ktx sets GONE for false, so a hidden Google Pay button
        // takes no space.
        binding.googlePayButton.isVisible = isGooglePayAvailable
    }

    fun setHeadingVisible(visible: Boolean) {
        binding.labelView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPrimaryPaymentMethodButtonVisible(visible: Boolean) {
        // The card button's visibility is set only here; the observers change its text and
        // selection but not whether it shows.
        binding.cardButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Sets the TR digital button text, falling back to the default when blank. */
    fun setTrDigitalPaymentMethodText(methodText: String?) {
        Timber.d("====> setTrDigitalPaymentMethodText: $methodText")
        if (!methodText.isNullOrBlank()) binding.bankButton.setText(methodText)
        else binding.bankButton.setText(R.string.paymentMethodTrDigitalDefault)
    }

    /** Sets the card button text, falling back to the default when blank. */
    private fun setPaymentMethodCardText(methodText: String?) {
        Timber.d("====> setPaymentMethodText: $methodText")
        if (!methodText.isNullOrBlank()) binding.cardButton.setText(methodText)
        else binding.cardButton.setText(R.string.paymentMethodCardDefault)
    }

    fun setTrDigitalOptionVisible(visible: Boolean) {
        // The button shows only when both the argument and vm.isTrDigitalAllowed() are true; e.g.
        // visible=true before vm is bound gives allowed=false, so the button is hidden.
        val allowed = vm?.isTrDigitalAllowed() ?: false
        Timber.d("====> setTrDigitalOptionVisible: $visible isTrDigitalAllowed=$allowed")
        binding.bankButton.visibility = if (!visible || !allowed) View.GONE else View.VISIBLE
    }

    fun setTrPaperOptionVisible(visible: Boolean) {
        // Same rule as the TR digital option, using isTrPaperAllowed(), so with vm still null the
        // paper button stays hidden.
        val allowed = vm?.isTrPaperAllowed() ?: false
        Timber.d("====> setTrPaperOptionVisible: $visible isTrPaperAllowed=$allowed")
        binding.selectButton.visibility = if (!visible || !allowed) View.GONE else View.VISIBLE
    }

}
