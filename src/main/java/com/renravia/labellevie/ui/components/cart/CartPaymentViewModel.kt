/*
 * Exposes the cart's payment choices to the UI as LiveData: the selected card as a formatted
 * label, the selected payment type, Google Pay readiness and whether TR Digital and TR Paper may
 * be used. The card and the type come from PaymentRepository flows through MediatorLiveData. The
 * two eligibility values are recomputed each time the selected address flow emits. Both checks
 * combine a ConfigRepository flag with a scan of the server cart for item types listed in the
 * configured non-final payment detail sub types. These LiveData only compute while observed, so
 * isTrDigitalAllowed and isTrPaperAllowed read false until their live value has an observer and
 * has emitted.
 */
package com.renravia.labellevie.ui.components.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.cart.CartManager
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.ui.pages.paymentmethod.creditcard.CreditCardView
import timber.log.Timber

/**
 * ViewModel for Cart payment method selection.
 * Manages payment type, selected payment card, TR Digital/TR Paper eligibility checks
 */
class CartPaymentViewModel : ViewModel() {

    /**
     * Typed Any? because it carries the result of formatCardLabel rather than the CreditCard
     * itself; null means no card is selected.
     */
    private val creditCardLive = MediatorLiveData<Any?>()
    private val paymentTypeLive = MediatorLiveData<PaymentType?>()

    /**
     * Built once in init by mapping the config list into a new list, so later changes to
     * ConfigRepository's list are not seen by cartHasRestrictedPayment.
     */
    private val paymentDetailTypes: List<String>

    private val addressLive: LiveData<Address?>
    private val trDigitalAllowedLive: LiveData<Boolean>
    private val trPaperAllowedLive: LiveData<Boolean>
    private val googlePayReadyLive: LiveData<Boolean>

    init {
        val creditCardObserver = { creditCard: CreditCard? ->
            setCardValue(creditCardLive, creditCard)
        }

        creditCardLive.addSource(PaymentRepository.getSelectedCreditCardFlow().asLiveData(),
            Observer(creditCardObserver))

        val paymentTypeObserver = { paymentType: PaymentType? ->
            setTypeValue(paymentTypeLive, paymentType)
        }

        paymentTypeLive.addSource(PaymentRepository.getSelectedPaymentTypeFlow().asLiveData(),
            Observer(paymentTypeObserver))

        paymentDetailTypes = ConfigRepository.nonFinalPaymentDetailTypes.map { it.subType }

        addressLive = AddressRepository.selectedAddressFlow.asLiveData()

        // The emitted address is only logged. The result depends on config and cart contents
        // alone, yet it is refreshed only when the address flow emits, so a cart change on its own
        // does not update it.
        trDigitalAllowedLive = addressLive.map { address ->

            val canPay = canPayWithTrDigital()

            Timber.d("====> isTrDigitalAllowedLiveData " +
                "canPayWithTrDigital=$canPay address: $address")

            canPay
        }

        // Recomputed only on address emissions; a null address yields false through
        // canPayWithTrPaper.
        trPaperAllowedLive = addressLive.map { address ->
            val canPay = canPayWithTrPaper(address)

            Timber.d("====> isTrPaperAllowedLiveData: " +
                "canPayWithTrPaper=$canPay address: $address")

            canPay
        }

        // Observe GooglePay ready state from repository
        googlePayReadyLive = PaymentRepository.getGooglePayReadyState().asLiveData()
    }

    // Check if cart contains items whose type is one of the configured payment detail sub types
    private fun cartHasRestrictedPayment(): Boolean {
        // An empty cart makes any return false, so it never restricts payment.
        return CartManager.getServerCartItems().any { serverCartItem ->
            paymentDetailTypes.contains(serverCartItem.type)
        }
    }

    private fun setCardValue(mediator: MediatorLiveData<Any?>, creditCard: CreditCard?) {
        mediator.value = if (creditCard != null) {
            CreditCardView.CardFormatter.formatCardLabel(creditCard)
        } else {
            null
        }
    }

    private fun setTypeValue(mediator: MediatorLiveData<PaymentType?>,
                             paymentType: PaymentType?) {
        mediator.value = paymentType
    }

    fun canPayWithTrDigital(): Boolean {
        // For example, with TR Digital allowed in config and one cart item whose type is in
        // paymentDetailTypes, this returns false.
        return ConfigRepository.isPaymentTrDigitalAllowed && !cartHasRestrictedPayment()
    }

    fun canPayWithTrPaper(address: Address?): Boolean {
        // A null address returns false at once, and short-circuiting means the cart scan runs only
        // when the address and config checks pass.
        return address != null &&
               address.isTrPaperAllowed() &&
               ConfigRepository.isPaymentTrPaperAllowed &&
               !cartHasRestrictedPayment()
    }

    fun getCreditCardLive(): LiveData<Any?> = creditCardLive
    fun getPaymentTypeLive(): LiveData<PaymentType?> = paymentTypeLive

    fun getGooglePayReadyLive(): LiveData<Boolean> = googlePayReadyLive

    /**
     * Comparing with true turns a null value (no emission yet, or never observed) into false.
     */
    fun isTrDigitalAllowed(): Boolean = trDigitalAllowedLive.value == true
    fun getTrDigitalAllowedLive(): LiveData<Boolean> = trDigitalAllowedLive

    fun isTrPaperAllowed(): Boolean = trPaperAllowedLive.value == true
    fun getTrPaperAllowedLive(): LiveData<Boolean> = trPaperAllowedLive
}
