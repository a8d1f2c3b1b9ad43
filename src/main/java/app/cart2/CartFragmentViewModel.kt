/*
 * Turns the cart, member, payment-type, address and slot streams into LiveData for the cart
 * screen, and forwards product changes to a CartViewModel. Cart snapshots come from two places:
 * the CartRepository.observeCart collection started in init, and the fetch run by refreshCart.
 * Both go through onCartFetched, which copies cart amounts and per-type payment detail amounts
 * into MutableLiveData fields and sets paymentAttemptStateFlow. Other values are derived:
 * cartCount and cartItemsUi split the cart items on ConfigRepository.ustensilProductId, and
 * minimumOrderInfo pairs the slot with cartTotalVat. Product and quantity actions do nothing until
 * setCartActions has supplied a CartViewModel.
 */
package app.cart2

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.cart.CartManager
import app.cart.CartViewModel
import payment.CartStatus
import source.ProductSource
import source.ProductSourceFactory
import app.model.TrdProvider
import app.recycler.OneTimeEvent
import com.renravia.labellevie.R
import app.util2.BaseViewModel
import checkout.Cart
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.data.repositories.SlotRepository
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.PromoCode
import com.renravia.labellevie.domain.entities.getNextPromoCode
import com.renravia.labellevie.ui.pages.collectionitems.CollectionItemsAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Every field is written through LiveData.value, which must run on the main thread; viewModelScope
 * coroutines run there by default.
 */
class CartFragmentViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Starts null, so until setCartActions is called the ?. calls in increaseProduct,
     * decrementProduct, clearCart and updateQuantity are skipped without error.
     */
    private var cartActions: CartViewModel? = null

    private val nextPromoCode: LiveData<PromoCode?> =
        MemberRepository.observeMember().asLiveData().map { it?.getNextPromoCode() }

    /**
     * Takes the first cart item whose product id equals ConfigRepository.ustensilProductId and
     * reports its localQuantity, or 0 when no item matches. The config id is read on each
     * emission. The cast lets updateQuantity write a value directly, and the next cart emission
     * replaces that value.
     */
    private val cartCount: MediatorLiveData<Int> = CartManager.observeCartItems().asLiveData().map { items ->
        val paperProductId = ConfigRepository.ustensilProductId
        val paperItem = items.find {
            it.product?.id == paperProductId
        }
        paperItem?.localQuantity ?: 0
    } as MediatorLiveData<Int>

    private val errorMessage: MutableLiveData<OneTimeEvent<String>> = MutableLiveData()

    private val loadingState: MutableLiveData<OneTimeEvent<Boolean>> = MutableLiveData()

    private val errorState: MutableLiveData<OneTimeEvent<Boolean>> = MutableLiveData()

    /**
     * Set by applyPromoCode to minQuantity or maxQuantity, so it carries the colour int resolved
     * for that outcome.
     */
    private val quantity: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * Text for the last promo code check; null until applyPromoCode completes once.
     */
    private val errorText: MutableLiveData<String?> = MutableLiveData()

    /**
     * Set only by onCartFetched, to the applied promo code string; onCartFetched never clears it.
     */
    private val savedSlotKey: MutableLiveData<String?> = MutableLiveData()

    /**
     * This and the totals below start at 0.0 and are rewritten on every onCartFetched; that method
     * decides which Cart field feeds each one.
     */
    private val cartTotal: MutableLiveData<Double> = MutableLiveData(0.0)

    private val cartTotalPaper: MutableLiveData<Double> = MutableLiveData(0.0)

    private val cartTotalDiscount: MutableLiveData<Double> = MutableLiveData(0.0)

    private val cartTotalVat: MutableLiveData<Double?> = MutableLiveData(0.0)

    private val cartTotalShipping: MutableLiveData<Double> = MutableLiveData(0.0)

    private val cartTotalFinal: MutableLiveData<Double> = MutableLiveData(0.0)

    private val cartTotalDiscountValue: MutableLiveData<Double> = MutableLiveData(0.0)

    private val cartTotalVatValue: MutableLiveData<Double> = MutableLiveData(0.0)

    private val cartTotalPaperValue: MutableLiveData<Double> = MutableLiveData(0.0)

    private val cartTotalShippingValue: MutableLiveData<Double> = MutableLiveData(0.0)

    private val paperToCreditAmount: MutableLiveData<Double> = MutableLiveData(0.0)

    /**
     * True when any payment detail has the UNLIMITED_FUNDS type; false for a null cart or null
     * details.
     */
    private val unlimitedFunds: MutableLiveData<Boolean> = MutableLiveData(false)

    private val payment = PaymentRepository.getSelectedPaymentTypeFlow().asLiveData()

    /**
     * Cart items with every item of the ustensil product id removed; feeds cartItemsUi.
     */
    private val cartItemsWithoutPaper = CartManager.observeCartItems().asLiveData().map { items ->
        val paperProductId = ConfigRepository.ustensilProductId
        items.filterNot {
            it.product?.id == paperProductId
        }
    }

    /**
     * Used for fetchCart and verifyPromoCode, while init observes through
     * CartRepository.observeCart on the class itself.
     */
    private val cartRepository = CartRepository()

    /**
     * Both colours are resolved once at construction; applyPromoCode pushes maxQuantity into
     * quantity on failure and minQuantity on success.
     */
    private val maxQuantity: Int = getColor(R.color.promo_code_error)

    private val minQuantity: Int = getColor(R.color.promo_code_success)

    private val address = AddressRepository.selectedAddressFlow.asLiveData()

    private val slots = SlotRepository.getSelectedSlotFlow().asLiveData()

    /**
     * Starts false; onCartFetched sets it from the payment rule and resetPaymentAttemptState sets
     * it back to false.
     */
    private val paymentAttemptStateFlow = MutableStateFlow(false)

    /**
     * Tracks the TR paper detail amount: 0.0 or below gives true, and 5.0 gives false.
     */
    private val noTrPaperAmount: LiveData<Boolean> = cartTotalVatValue.map { total ->
        Timber.d("====> totalTrPaper: $total")
        total <= 0.0
    }

    /**
     * Same rule applied to the Edenred detail amount held in cartTotalDiscountValue.
     */
    private val noTrdAmount: LiveData<Boolean> = cartTotalDiscountValue.map { total ->
        Timber.d("====> totalTrd: $total")
        total <= 0.0
    }

    // Emits the selected delivery slot together with the latest cart total
    private val minimumOrderInfo: LiveData<MinimumOrderDisplayInfo> =
        MediatorLiveData<MinimumOrderDisplayInfo>().apply {
            // These locals keep the latest value from each source, so every emission pairs the
            // newest slot with the newest total. Because cartTotalVat starts at 0.0, the first
            // emission can carry a null slot with total 0.0.
            var selectedSlot: DeliverySlot? = null
            var totalAmount = 0.0

            fun emitMinimumOrderInfo() {
                value = MinimumOrderDisplayInfo(selectedSlot, totalAmount)
                Timber.d("=====> CartFragmentViewModel: minimumOrderDisplayInfo emitting - Slot: ${selectedSlot?.key}, Total: $totalAmount")
            }

            addSource(slots) { slot ->
                selectedSlot = slot
                emitMinimumOrderInfo()
            }
            // cartTotalVat holds cart.priceToPay, so the total here is the price to pay; a null
            // value is treated as 0.0.
            addSource(cartTotalVat) { total ->
                totalAmount = total ?: 0.0
                emitMinimumOrderInfo()
            }
        }

    /**
     * One product row per non-ustensil item; the row's product is null when the item's product is
     * null.
     */
    private val cartItemsUi: LiveData<List<CollectionItemsAdapter.ListItem>> =
        cartItemsWithoutPaper.map { items ->
            items.map { item ->
                CollectionItemsAdapter.ListItem(
                    isProduct = true,
                    product = item.product
                )
            }
        }

    init {
        Timber.d("====> <app> CartFragmentViewModel init")

        // Runs until the view model is cleared; every emitted cart, null included, goes through
        // onCartFetched.
        viewModelScope.launch {
            CartRepository.observeCart().collect { cart ->
                Timber.d("====> <app> CartFragmentViewModel cart: $cart")
                onCartFetched(cart)
            }
        }
    }

    fun getErrorState(): LiveData<OneTimeEvent<Boolean>> {
        return errorState
    }

    fun getAddress() = address

    fun getDeliverySlots() = slots

    /**
     * Read from config on each call instead of being cached.
     */
    fun getMinimumOrderAmount(): Double {
        return ConfigRepository.ustensilProductPrice.toDouble()
    }

    fun getCartCount(): LiveData<Int> {
        return cartCount
    }

    fun getErrorMessage(): LiveData<OneTimeEvent<String>> {
        return errorMessage
    }

    fun getNextPromoCode(): LiveData<PromoCode?> {
        return nextPromoCode
    }

    fun getUnlimitedFunds(): LiveData<Boolean> {
        return unlimitedFunds
    }

    fun getMinimumOrderInfo(): LiveData<MinimumOrderDisplayInfo> {
        return minimumOrderInfo
    }

    fun getQuantityCount(): LiveData<Int> {
        return quantity
    }

    fun getErrorText(): LiveData<String?> {
        return errorText
    }

    fun getSelectedSlotKey(): LiveData<String?> {
        return savedSlotKey
    }

    fun getPayment() = payment

    fun getLoadingState(): LiveData<OneTimeEvent<Boolean>> {
        return loadingState
    }

    fun getCartTotal(): LiveData<Double> {
        return cartTotal
    }

    fun getCartTotalPaper(): LiveData<Double> {
        return cartTotalPaper
    }

    fun getCartTotalDiscount(): LiveData<Double> {
        return cartTotalDiscount
    }

    fun getCartTotalVat(): LiveData<Double?> {
        return cartTotalVat
    }

    fun getCartTotalFinal(): LiveData<Double> {
        return cartTotalFinal
    }

    fun getCartTotalShippingValue(): LiveData<Double> {
        return cartTotalShippingValue
    }

    fun getCartTotalPaperValue(): LiveData<Double> {
        return cartTotalPaperValue
    }

    fun getCartTotalShipping(): LiveData<Double> {
        return cartTotalShipping
    }

    fun getCartTotalVatValue(): LiveData<Double> {
        return cartTotalVatValue
    }

    fun getPaperToCreditAmount(): LiveData<Double> {
        return paperToCreditAmount
    }

    fun getCartTotalDiscountValue(): LiveData<Double> {
        return cartTotalDiscountValue
    }

    fun getCartItemsUi(): LiveData<List<CollectionItemsAdapter.ListItem>> {
        return cartItemsUi
    }

    fun isPaymentLimited(): Boolean {
        return ConfigRepository.isUstensilAllowed
    }

    fun getNoTrdAmount(): LiveData<Boolean> {
        return noTrdAmount
    }

    fun getNoTrPaperAmount(): LiveData<Boolean> {
        return noTrPaperAmount
    }

    fun setCartActions(cartViewModel: CartViewModel) {
        this.cartActions = cartViewModel
    }

    /**
     * Both product actions tag the change with a CART source; neither has any effect before
     * setCartActions.
     */
    fun increaseProduct(product: Product) {
        cartActions?.addProduct(
            product = product,
            sourceOfAction = ProductSourceFactory.create(ProductSource.CART)
        )
    }

    fun decrementProduct(product: Product) {
        cartActions?.removeOneCartItem(
            product = product,
            sourceOfAction = ProductSourceFactory.create(ProductSource.CART)
        )
    }

    fun clearCart() {
        cartActions?.emptyCart()
    }

    /**
     * A null cart sets every total and detail amount to 0.0, sets unlimitedFunds to false and
     * resets the payment attempt state, but leaves savedSlotKey alone. Field mapping: cartTotalVat
     * gets priceToPay, cartTotal gets creditsUsed, cartTotalDiscount gets promoCodeCredit,
     * cartTotalPaper gets shippingFees, and both cartTotalShipping and cartTotalFinal get
     * finalPriceToPay.
     */
    private fun onCartFetched(cart: Cart?) {
        Timber.d("====> onCartFetched cart: $cart")

        cartTotalVat.value = cart?.priceToPay?.toDouble() ?: 0.0

        cartTotal.value = cart?.creditsUsed?.toDouble() ?: 0.0

        cartTotalDiscount.value = cart?.promoCodeCredit ?: 0.0

        cartTotalPaper.value = cart?.shippingFees ?: 0.0

        cartTotalShipping.value = cart?.finalPriceToPay ?: 0.0

        cartTotalFinal.value = cart?.finalPriceToPay ?: 0.0

        // The == true turns a null cart or null details into false.
        val hasTrdTransaction = cart?.paymentDetails?.any {
            // The TR paper and Edenred types must equal the lowercased enum name exactly. Only the
            // Solnonor comparison ignores case.
            it.type == CartStatus.TR_PAPER.toString().lowercase() ||
            PaymentType.SOLNONOR.value.equals(it.type, ignoreCase = true) ||
            it.type == CartStatus.EDENRED.toString().lowercase()
        } == true
        // Null or empty details force the state to false whatever is left to pay.
        if (cart == null || cart.paymentDetails.isNullOrEmpty()) {
            resetPaymentAttemptState()
        } else {
            // A null finalPriceToPay counts as 0.0, which never enables payment.
            val totalToPay = cart.finalPriceToPay ?: 0.0
            // Payment is enabled only when a TR paper, Solnonor or Edenred detail exists and more
            // than 0.009 is left to pay. For example, 0.01 enables it and 0.005 does not.
            val shouldEnablePayment = hasTrdTransaction && totalToPay > 0.009
            paymentAttemptStateFlow.value = shouldEnablePayment
        }

        // Each amount below comes from the first detail whose type exactly equals the lowercased
        // CartStatus name, and is 0.0 when no such detail exists. Edenred feeds
        // cartTotalDiscountValue, TR paper feeds cartTotalVatValue, SUBVENTION feeds
        // cartTotalPaperValue and FINAL feeds cartTotalShippingValue.
        cartTotalDiscountValue.value = cart?.paymentDetails?.find {
            it.type == CartStatus.EDENRED.toString().lowercase()
        }?.amount ?: 0.0

        cartTotalVatValue.value = cart?.paymentDetails?.find {
            it.type == CartStatus.TR_PAPER.toString().lowercase()
        }?.amount ?: 0.0

        cartTotalPaperValue.value = cart?.paymentDetails?.find {
            it.type == CartStatus.SUBVENTION.toString().lowercase()
        }?.amount ?: 0.0

        cartTotalShippingValue.value = cart?.paymentDetails?.find {
            it.type == CartStatus.FINAL.toString().lowercase()
        }?.amount ?: 0.0

        unlimitedFunds.value = cart?.paymentDetails?.any {
            it.type == CartStatus.UNLIMITED_FUNDS.toString().lowercase()
        } == true

        // paperToCreditAmount comes from the TR paper detail's nested trPaperDetail; it is 0.0
        // when either is missing.
        val trPaperDetail = cart?.paymentDetails?.find {
            it.type == CartStatus.TR_PAPER.toString().lowercase()
        }
        paperToCreditAmount.value = trPaperDetail?.trPaperDetail?.toCreditAmount ?: 0.0

        // savedSlotKey is only set when a stored code exists and the cart's promoCodeCredit is
        // above 0.0. A stored code with credit 0.0 leaves the previous value in place.
        if (!CartRepository.getAppliedPromoCode().isNullOrEmpty() && (cart?.promoCodeCredit ?: 0.0) > 0.0) {
            savedSlotKey.value = CartRepository.getAppliedPromoCode()
        }
    }

    /**
     * Runs only after a completed fetch that followed a return from Edenred. A missing Edenred
     * detail, or an amount of exactly 0.0, posts both an error message event and an error state
     * event; an amount of 12.5 posts nothing.
     */
    private fun refreshCartLines(cart: Cart) {
        Timber.d("=====> <app> refreshCart 4")

        val localQuantity =
            cart.paymentDetails?.find { it.type == CartStatus.EDENRED.toString().lowercase() }?.amount ?: 0.0

        Timber.d("=====> <app> refreshCart 5")

        if (localQuantity == 0.0) {
            Timber.d("=====> <app> refreshCart 6")
            errorMessage.value = OneTimeEvent(app.resources.getString(R.string.error_message_edenred_failed))
            errorState.value = OneTimeEvent(true)
        }
    }

    /**
     * Public so callers can clear the state outside a cart update; onCartFetched also calls it.
     */
    fun resetPaymentAttemptState() {
        Timber.d("====> resetPaymentAttemptState")
        paymentAttemptStateFlow.value = false
    }

    // Adds or removes the paper product one unit at a time until the new count is reached
    fun updateQuantity(count: Int) {
        // Requires cartCount to already hold a value, meaning an observer has received a cart
        // emission; otherwise the !! throws.
        val old = cartCount.value!!
        // Set before the coroutine starts, so the new count is shown before any cart action runs.
        cartCount.value = count

        viewModelScope.launch {
            // For example, old 2 and count 5 give difference 3, so three addProduct calls. Count 1
            // gives -1, so one removeOneCartItem. A difference of 0 takes the else branch, and
            // repeat(0) does nothing.
            val difference = count - old
            if (difference > 0) {
                Timber.d("<app> Increase quantity one by one")
                repeat(difference) {
                    cartActions?.addProduct(
                        product = ConfigRepository.ustensilProduct,
                        sourceOfAction = ProductSourceFactory.create(ProductSource.CART)
                    )
                }
            } else {
                Timber.d("<app> Decrease quantity one by one")
                repeat(-difference) {
                    cartActions?.removeOneCartItem(
                        product = ConfigRepository.ustensilProduct,
                        sourceOfAction = ProductSourceFactory.create(ProductSource.CART)
                    )
                }
            }
        }
    }

    /**
     * The in-progress flag is cleared when coming back from an Edenred web view or when the
     * checkout was not completed. If the flag is still set after that, nothing is fetched and no
     * loading event is posted. Otherwise the method posts loading true, fetches the cart and posts
     * loading false after the complete result.
     */
    fun refreshCart(
        isBackFromWebView: Boolean,
        hasUserCompletedWebViewCheckoutTransaction: Boolean,
        intendedProvider: TrdProvider?,
    ) {
        Timber.d("=====> <app> refreshCart 1 isBackFromWebView=$isBackFromWebView intendedProvider=$intendedProvider")
        Timber.d("=====> <app> refreshCart 1 hasUserCompletedWebViewCheckoutTransaction=$hasUserCompletedWebViewCheckoutTransaction")
        Timber.d("=====> <app> refreshCart 1 LocalCart.isPaymentTransactionInProgress=${CartManager.isPaymentTransactionInProgress()}")

        val isBackFromEdenRedTransaction = isBackFromWebView && intendedProvider == TrdProvider.EDENRED

        if (isBackFromEdenRedTransaction || hasUserCompletedWebViewCheckoutTransaction == false) {
            Timber.d("=====> isPaymentTransactionInProgress = false = 1")

            CartManager.setPaymentTransactionInProgress(false)

        }

        if (CartManager.isPaymentTransactionInProgress()) {
            return
        }

        loadingState.value = OneTimeEvent(true)

        Timber.d("=====> <app> refreshCart 2 isBackFromEdenRedTransaction=$isBackFromEdenRedTransaction")

        viewModelScope.launch {
            // Results that are not complete are ignored, so loading stays true until a complete
            // one arrives. A complete result with null data still reaches onCartFetched and zeroes
            // the totals.
            cartRepository.fetchCart().collect { result ->
                if (result.isComplete) {
                    Timber.d("=====> <app> refreshCart 3")
                    onCartFetched(result.dataValue as Cart?)

                    loadingState.value = OneTimeEvent(false)

                    // Both the Edenred return and non-null data are required, because
                    // refreshCartLines takes a non-null Cart.
                    if (isBackFromEdenRedTransaction && result.dataValue != null) {
                        refreshCartLines(result.dataValue as Cart)
                    }
                }
            }
        }
    }

    /**
     * A valid code sets minQuantity and the applied text. An invalid code sets maxQuantity and the
     * server message. A result without data sets maxQuantity and the error's display message.
     */
    fun applyPromoCode(promoCode: String) {
        viewModelScope.launch {
            cartRepository.verifyPromoCode(promoCode).collect { promoCodeResult ->
                if (promoCodeResult.isComplete) {
                    if (promoCodeResult.dataValue != null) {
                        val promoCodeCheck = promoCodeResult.dataValue!!
                        if (promoCodeCheck.isValid) {
                            quantity.value = minQuantity
                            errorText.value = resolveErrorText(
                                text = promoCode
                            )
                        } else {
                            quantity.value = maxQuantity
                            errorText.value = promoCodeCheck.message
                        }
                    } else {
                        quantity.value = maxQuantity
                        // Fallback text used when the error or its displayMessage is null.
                        val errorMessage = promoCodeResult.error?.displayMessage ?: "Erreur inconnue"
                        errorText.value = (errorMessage)
                    }
                }
            }
        }
    }

    /**
     * Ignores its argument and always returns the promo_code_applied string.
     */
    private fun resolveErrorText(text: String): String {
        return getString(R.string.promo_code_applied)
    }
}

/**
 * The selected delivery slot with the cart total, for the minimum-order message.
 */
data class MinimumOrderDisplayInfo(val slot: DeliverySlot?, val total: Double)
