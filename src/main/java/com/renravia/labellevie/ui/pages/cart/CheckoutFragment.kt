/*
 * Runs the cart checkout screen. It draws the cart rows and price summary from LocalCart and the
 * address, shipping, payment and promo repositories, then submits the order through Stripe (with a
 * follow-up step when the intent needs action) or through a Solnonor payment page. Observers
 * registered in onViewCreated feed cart, address, card, shipping and payment events into update
 * methods. The checkout button runs hasMissingInfo, then fetchCart(true, true), a stock check,
 * processCheckout, one of the two confirm calls, and finally onCheckoutSuccess or onCheckoutError.
 * Shared state lives in LocalCart, in the activity-scoped view models and in the promo code and
 * discount that the companion keeps in PromoRepository. The classes after the fragment turn stock
 * callbacks, dialog buttons and flow results back into calls on the fragment.
 */
package com.renravia.labellevie.ui.pages.cart

import analytics.AnalyticsTracker
import analytics.TrackingSource
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import auth.AuthViewModel
import binders.AuthButtonBinder
import checkout.CartUpdate
import app.cart.CartViewModel
import checkout.CheckoutViewModel
import checkout.LocalCart
import checkout.SolnonorStatus
import com.renravia.labellevie.R
import com.renravia.labellevie.Session
import com.renravia.labellevie.data.renravia.models.request.ConfirmPaymentBody
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CartCleaner
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.data.repositories.PromoRepository
import com.renravia.labellevie.data.repositories.ShippingTimeRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.PaymentResponse
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.domain.entities.ShippingTime
import com.renravia.labellevie.domain.entities.getNextPromoCode
import com.renravia.labellevie.domain.entities.total
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.DialogHelper
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarCheckout
import com.renravia.labellevie.ui.components.ToolbarLbv
import com.renravia.labellevie.ui.components.onboarding.promocodes.OnboardingPromoCodeView
import com.renravia.labellevie.ui.fragments.BaseFragment2
import com.renravia.labellevie.ui.pages.paymentmethod.creditcard.CreditCardLabels
import creditcards.CreditCardsViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.stripe.android.PaymentIntentResult
import com.stripe.android.model.StripeIntent
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import com.renravia.labellevie.ui.pages.cart.CheckoutFragmentBinding
import events.ConsumableEvent
import events.ResultEvent
import extras.ExtraViewModel
import kotlinx.coroutines.launch
import logging.EventLogger
import models.PromoVerification
import models.RemoteCart
import payments.StripeProvider
import screen.SessionFlags
import alert.dialog.ToolbarMode
import shipping.ShippingTimeViewModel
import storage.Preferences
import timber.log.Timber
import types.Origin
import types.PaygreenProvider
import types.PaymentSubType
import types.toProductOrigin
import utils.StockCheck
import utils.checkedGender
import utils.formatDecimalPrice
import app.util2.formatPrice
import utils.formatRestToPay
import utils.isChildVisible
import utils.isValidPhoneNumber
import utils.navigateSafe
import utils.navigateToDestination
import app.util2.setVisible
import validation.isShippingTimeAvailable
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.max
import checkout.CartStockCallback
import checkout.OrderSession
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.renravia.labellevie.data.repositories.StartupRoute
import preferences.PreferencesStore
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import resource.LoadResult

class CheckoutFragment : BaseFragment2<CheckoutFragmentBinding>(), CartItemAdapter.Listener {

    /**
     * Number of promo verification requests still in flight. applyPromoCode and
     * refreshDisplayedPrices add one per request and onPromoCodeVerified removes one, never going
     * below zero. While it is above zero, updateFinalTotalAndCheckoutButton leaves the total
     * untouched, so a discount that is about to change is never shown in the total.
     */
    private var pendingPromoRequests = 0
    private lateinit var shippingTimeViewModel: ShippingTimeViewModel
    private lateinit var cartViewModel: CartViewModel
    private lateinit var checkoutViewModel: CheckoutViewModel
    /**
     * Created in onCreate and bound to onPaymentSheetResultForPayment. Stripe's PaymentSheet
     * registers for an activity result when it is built, so it has to exist before the fragment
     * starts.
     */
    lateinit var paymentSheetForPayment: PaymentSheet
    private lateinit var authViewModel: AuthViewModel
    private lateinit var extraViewModel: ExtraViewModel
    private lateinit var creditCardsViewModel: CreditCardsViewModel

    /**
     * Tint for the promo button while a code is applied. It is built once in onCreate because
     * resolving the colour needs a context.
     */
    private lateinit var promoCodeButtonDeleteVariantColorStateList: ColorStateList

    /**
     * Non-ustensil items in the same order as the rows in productsContainer.
     * findPositionByProductId returns an index in this list, and that index is then used as a
     * child index of the container, so the two have to stay aligned.
     */
    private var cartItemsList: ArrayList<CartItem> = arrayListOf()
    /**
     * Items by product id. updateProductList assigns the map object it is given rather than a
     * copy, and refreshCartItems rebuilds the rows from these values.
     */
    private var cartItemsById: MutableMap<String, CartItem> = HashMap()

    /**
     * Remaining 250 ms retries while a product add or remove is still running. Twenty retries give
     * about five seconds of waiting before the error alert appears. The count goes back to 20 only
     * when it runs out.
     */
    private var transactionRetries = 20

    /**
     * The activity toolbar is switched off. The fragment's own checkout toolbar takes its place
     * and sends its back icon to onBackPressed.
     */
    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.NONE)
        binding?.toolbarCheckout?.setListener(object : ToolbarCheckout.Listener {
            override fun onBackIconClicked() = onBackPressed()
        })
    }

    /**
     * Used when the shared toolbar is shown instead. It makes the cart and search actions visible
     * and sets the back arrow icon.
     */
    override fun setupToolbarLbv(toolbarLbv: ToolbarLbv) {
        Timber.d("====> setupToolbarLbv, display home as up")
        toolbarLbv.setCartVisible(true)
        toolbarLbv.setSearchVisible(true)
        toolbarLbv.setNavigationIcon(R.drawable.ic_arrow_back)
        requireAppCompatActivity().supportActionBar?.u(true)
    }

    /**
     * Both fields need a context or a registered fragment, so they are set here and not in field
     * initialisers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        promoCodeButtonDeleteVariantColorStateList = ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), R.color.promo_code_delete_variant)
        )
        paymentSheetForPayment = PaymentSheet(this, ::onPaymentSheetResultForPayment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated on every view creation. The rest of the class reads binding through null-safe
        // calls because the view can be gone when callbacks arrive.
        _binding = CheckoutFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The code and discount are written to the bundle, and onViewCreated restores them into the
     * companion properties, which store them in PromoRepository.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("codePromo", promoCode)
        outState.putDouble("codePromoDiscount", promoDiscount)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        Timber.d( " =======> onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Restored before any observer or init reads promoCode, so the first price refresh
        // verifies the restored code again.
        savedInstanceState?.let {
            promoCode = it.getString("codePromo")
            promoDiscount = it.getDouble("codePromoDiscount")
        }
        // These two view models belong to this fragment. The four created below belong to the
        // activity, so the selected address, card, payment body and order id outlive trips to the
        // address, payment method and web view screens.
        shippingTimeViewModel = ViewModelProvider(this)[ShippingTimeViewModel::class.java]
        creditCardsViewModel = ViewModelProvider(this)[CreditCardsViewModel::class.java]

        val baseActivity = activity as? BaseActivity
        // The host must be a BaseActivity. The lateinit view models are assigned only inside this
        // block, and checkoutViewModel is read right after it.
        baseActivity?.let {

            AnalyticsTracker.logScreenView(TrackingSource.CART, it)

            authViewModel = ViewModelProvider(it)[AuthViewModel::class.java]
            cartViewModel = ViewModelProvider(it)[CartViewModel::class.java]
            checkoutViewModel = ViewModelProvider(it)[CheckoutViewModel::class.java]
            extraViewModel = ViewModelProvider(it)[ExtraViewModel::class.java]

            // Every observer is tied to viewLifecycleOwner, so it is removed when the view is
            // destroyed and added again when the view is recreated, without duplicates.
            creditCardsViewModel.creditCards.observe(viewLifecycleOwner, ::onCreditCardsChanged)

            cartViewModel.cartUpdatedEvent.observe(viewLifecycleOwner, ::onCartItemsUpdated)
            cartViewModel.cartItemQuantityEvent.observe(viewLifecycleOwner, ::onCartRefreshed)
            cartViewModel.cartErrorEvent.observe(viewLifecycleOwner, ::onCartErrorEvent)

            cartViewModel.cartFetchedEvent.observe(viewLifecycleOwner, ::onCartFetchedEvent)
            cartViewModel.cartFetchedBeforeCheckoutEvent.observe(viewLifecycleOwner, ::onCartFetchedBeforeCheckout)

            cartViewModel.promoCodeVerificationEvent.observe(viewLifecycleOwner, ::onPromoCodeVerified)

            setupAuthView()
        }

        // Each card event makes onCreditCardEvent fetch the cards again. That fetch updates
        // creditCards, which refreshes the TR digital button.
        creditCardsViewModel.cardEvent.observe(viewLifecycleOwner, ::onCreditCardEvent)

        checkoutViewModel.addressesLiveData.observe(viewLifecycleOwner, ::onAddressesChanged)
        checkoutViewModel.selectedAddressLiveData.observe(viewLifecycleOwner, ::onAddressSelected)
        checkoutViewModel.selectedCreditCardLiveData.observe(viewLifecycleOwner, ::onCreditCardSelected)
        checkoutViewModel.paymentIntentResultEvent.observe(viewLifecycleOwner, ::onPaymentResultEvent)
        checkoutViewModel.paymentErrorEvent.observe(viewLifecycleOwner, ::onPaymentErrorEvent)
        checkoutViewModel.solnonorTriggerEvent.observe(viewLifecycleOwner, ::onSolnonorTriggerEvent)

        shippingTimeViewModel.shippingTimeEvent.observe(viewLifecycleOwner, ::onShippingTimeEvent)

        // User properties are set before logging the cart view, so that event carries the current
        // member's data.
        MemberRepository.member?.let(AnalyticsTracker::setUserProperties)
        AnalyticsTracker.logViewCart()
    }

    /**
     * Progress is shown through the apply chain: fetch, clear the rows, then show the spinner.
     * While a Solnonor result is awaited, the cart is not refetched, so the pending order state is
     * kept.
     */
    override fun onResume() {
        super.onResume()
        SessionFlags.setCheckoutVisible(true)
        Timber.d("====> onResume checkoutViewModel.isAwaitingSolnonorResult=${checkoutViewModel.isAwaitingSolnonorResult}")

        // While a Solnonor result is awaited, the cart is not fetched here. Progress stays visible
        // until onSolnonorTriggerEvent reports success, failure or a pending state.
        if (checkoutViewModel.isAwaitingSolnonorResult) {
            showProgress()
        } else if (MemberRepository.isLoggedIn) {
            // fetchCart(true, false) asks the view model to check the cart without starting
            // payment. Guests skip the fetch, and init also returns early for them.
            fetchCart(true, false).clearCartViews().showProgress()
        }

        (activity as? MainActivity)?.showBottomNavigation(true)
        // init runs on every resume, after the asynchronous fetch has started, so the summary
        // first shows the values already in LocalCart.
        init()
    }

    override fun onPause() {
        super.onPause()
        SessionFlags.setCheckoutVisible(false)
    }

    /* ============================================================ */
    /* INIT */
    /* ============================================================ */

    fun init() {
        // Rebuilds every summary section from the repositories, then reattaches the click and
        // change listeners. It resets the promo counter first, so requests counted before a pause
        // do not keep the total frozen.
        Timber.d("===> init checkout started..")
        if (!MemberRepository.isLoggedIn) return

        pendingPromoRequests = 0

        updateFinalTotalAndCheckoutButton()
        updateShippingTimeLabel()
        updateAddressDisplay()
        displaySelectedPaymentMethod()
        updateSelectedPaymentMethodTrDigital()
        clearSummaryText()
        setupUstensils()
        updateOtherPaymentDetails()

        // With a stored code, the refresh only sends a verification request and returns. The
        // summary is redrawn later in onPromoCodeVerified. Without a code, the prices are redrawn
        // now.
        refreshDisplayedPrices(!promoCode.isNullOrBlank())

        setupListeners()

        Timber.d(" ======> init checkout finished..")

        // Hides any web view overlay left visible when coming back from the Solnonor page.
        binding?.overlayWebViewView?.visibility = View.GONE
    }

    /* ============================================================ */
    /* CART */
    /* ============================================================ */

    fun fetchCart(checkCartIsValid: Boolean = false, isBeforeCheckout: Boolean = false) = apply {
        // Returns the fragment through apply, so calls can be chained as in
        // fetchCart().clearCartViews().showProgress(). The result arrives later through the cart
        // view model's events, not through this call.
        Timber.d("===> fetchCart checkCartIsValid=$checkCartIsValid isBeforeCheckout=$isBeforeCheckout")
        cartViewModel.fetchCart(checkCartIsValid, isBeforeCheckout)
    }

    fun onCartFetched() {
        Timber.d(" =====> onCartFetched")
        if (context == null || !isVisible) return

        clearCartViews()
        refreshDisplayedPrices(false)

        if (LocalCart.itemCount > 0) {
            updateProductList(LocalCart.cartItemsById)
        }

        refetchShippingTimes()

        if (PaymentRepository.selectedPaymentMethod == "cash" && binding?.switchTranquility?.isChecked == true) {
            binding?.switchTranquility?.isChecked = false
        }

        // The order of the checks matters. handleReturningFrom3DSecure consumes any pending
        // payment intent result and carries on that flow with the spinner shown. If it returns
        // false but a transaction is still marked in progress, the spinner also stays. The
        // checkout UI comes back only when neither holds.
        if (!handleReturningFrom3DSecure() && !LocalCart.isPaymentTransactionInProgress) {
            Timber.d( "=====> not handleReturningFrom3DSecure")
            hideProgress()
            setCheckoutIsAllowed()
        }  else {
            Timber.d( "=====> Returning From 3DSecure")
        }
    }

    /**
     * With a stored promo code, refreshDisplayedPrices(true) only requests a new verification. The
     * prices are redrawn when that answer comes back. Only errors not yet consumed raise the
     * alert.
     */
    private fun onCartErrorEvent(event: ResultEvent<StockCheck.Error>) {
        val error = event.getContentIfNotConsumed()
        if (error != null) {
            refreshDisplayedPrices(true)
            DialogHelper.showAlert(requireContext(), getString(R.string.cart_error_title), error.message)
            hideProgress()
        }
    }

    /**
     * getContentIfNotConsumed lets a fetch event that is delivered again to a recreated view
     * rebuild the rows only once.
     */
    private fun onCartFetchedEvent(event: ConsumableEvent<RemoteCart>) {
        Timber.d("=====> EVENT cartFetchedEvent it.getContentIfNotConsumed()")
        if (event.getContentIfNotConsumed() != null) {
            onCartFetched()
        }
    }

    /**
     * Only the first value of the pair is read. It is passed on as the isBeforeCheckout flag of
     * the stock check.
     */
    private fun onCartFetchedBeforeCheckout(event: ConsumableEvent<Pair<Boolean, Boolean>>) {
        Timber.d("=====> EVENT cartFetchedEventBeforeCheckout")
        val pair = event.getContentIfNotConsumed()
        pair?.let { (checkCartIsValid) ->
            checkCartStockIsValid(checkCartIsValid)
        }
    }

    /**
     * Stock valid and before checkout: payment starts. Any other result turns the spinner off,
     * clears the rows and runs a plain fetch with both flags false, so the stock answer to that
     * fetch cannot start a payment.
     */
    private fun checkCartStockIsValid(isBeforeCheckout: Boolean) {
        Timber.d(" ======> checkCartStockIsValid isBeforeCheckout=$isBeforeCheckout")
        LocalCart.checkCartStock(cartViewModel) { isStockValid ->
            if (isStockValid && isBeforeCheckout) {
                processCheckout()
            } else {
                hideProgress()
                clearCartViews()
                fetchCart()
            }
        }
    }

    /**
     * Appends one row per item and does not clear the container, so callers clear it first. Each
     * row has a 20 px bottom margin, while rows added later by addCartItemView or refreshCartItems
     * get 30 px.
     */
    private fun updateProductList(cartItems: MutableMap<String, CartItem>) {
        Timber.d( "====> updateProductList cartItems size=${cartItems.size}")

        // ustensils are displayed in their own section
        cartItemsList = filterNonUstensilItems(cartItems.values)

        // With no context the adapter is null, its count is treated as 0 and no row is added.
        val adapter = context?.let { CartItemAdapter(it, cartItemsList, this) }
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { setMargins(0, 0, 0, 20) }

        repeat(adapter?.count ?: 0) { position ->
            val v = binding?.productsContainer?.let { adapter?.getView(position, null, it) }
            v?.layoutParams = params
            binding?.productsContainer?.addView(v)
        }

        // Assigned last, so cartItemsById and cartItemsList come from the same map.
        cartItemsById = cartItems
    }

    /**
     * Returns the fragment so it can sit in the middle of a fetchCart and showProgress chain.
     */
    fun clearCartViews() = apply {
        binding?.productsContainer?.removeAllViews()
    }

    /**
     * The content is only peeked, not consumed, so this runs on every delivery, including repeats
     * after the view is recreated. Passing true checks a stored promo code again against the new
     * subtotal.
     */
    private fun onCartItemsUpdated(event: ConsumableEvent<Boolean>) {
        event.peekContent()
        refreshDisplayedPrices(true)
        setCheckoutIsAllowed()
    }

    /**
     * The row quantity is patched first. Prices and a promo check follow, then shipping times are
     * fetched again, because the fees and the minimum-amount label depend on the subtotal.
     */
    private fun onCartRefreshed(event: ConsumableEvent<CartUpdate>) {
        val cartUpdate = event.peekContent()
        updateCartItemQuantity(cartUpdate.productId, cartUpdate.quantity)
        refreshDisplayedPrices(true)
        refetchShippingTimes()
        setCheckoutIsAllowed()
    }

    /**
     * Ustensils have no row. They only update the counter and switch. Any other item gets one new
     * row appended and is added to both collections, so the position lookups still line up with
     * the container.
     */
    private fun addCartItemView(item: CartItem) {
        if (item.isUstensil) {
            updateUstensilQuantity(item.localQuantity)
            return
        }
        val items = arrayListOf(item)
        val adapter = activity?.let { CartItemAdapter(it, items, this) }
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { setMargins(0, 0, 0, 30) }

        repeat(adapter?.count ?: 0) { position ->
            val v = binding?.let { adapter?.getView(position, null, it.productsContainer) }
            v?.layoutParams = params
            binding?.productsContainer?.addView(v)
        }

        cartItemsById[item.id] = item
        cartItemsList.add(item)
    }

    /**
     * Rebuilds every row from cartItemsById after removing all current rows. cartItemsList is not
     * changed here, so callers that need it realigned set it themselves, as the quantity-zero
     * branch does.
     */
    private fun refreshCartItems() {
        binding?.productsContainer?.removeAllViews()

        val adapter = context?.let { CartItemAdapter(it, filterNonUstensilItems(cartItemsById.values), this) }
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { setMargins(0, 0, 0, 30) }

        repeat(adapter?.count ?: 0) { position ->
            val v = binding?.productsContainer?.let { adapter?.getView(position, null, it) }
            v?.layoutParams = params
            binding?.productsContainer?.addView(v)
        }

        binding?.productsContainer?.invalidate()
    }

    /**
     * An empty map gives null at once, the same as an unknown id.
     */
    private fun findCartItem(productId: String): CartItem? {
        if (cartItemsById.isEmpty()) {
            Timber.d("===> cartItems is null")
            return null
        }
        return cartItemsById[productId]
    }

    /**
     * An item is kept unless its product is known to be a ustensil. A null product or a null flag
     * counts as a non-ustensil, so {product=null} is kept and {isUstensil=true} is dropped.
     */
    private fun filterNonUstensilItems(items: Collection<CartItem>): ArrayList<CartItem> {
        return ArrayList(items.filter { it.product?.isUstensil?.not() ?: true })
    }

    /**
     * Brings the rows in line with one product's new quantity without rebuilding the list when
     * that can be avoided. Example: a product not shown with quantity 2 is appended from
     * LocalCart. The ustensil id only updates its counter. A shown product with quantity 0 is
     * removed. Any other quantity sets the row's quantity buttons.
     */
    private fun updateCartItemQuantity(productId: String, quantity: Int) {
        Timber.d( "===> updateCartItemQuantity productId = $productId qty = $quantity")

        // A miss with quantity 0 falls through to the later branches. There the position is -1, so
        // the row list is rebuilt from the map.
        val cartItem = findCartItem(productId)
        if (cartItem == null && quantity > 0) {
            Timber.d( "===> CartItem not found in cart and qty > 0, add it to cart")
            val cartItem2 = LocalCart.cartItemsById[productId]
            cartItem2?.let {
                addCartItemView(it)
            }

            updateFinalTotalAndCheckoutButton()
            updateShippingTimeLabel()
            binding?.productsContainer?.invalidate()

        } else if (productId == ConfigRepository.ustensilProductId) {
            // This branch is reached only when the ustensil is already in cartItemsById. A
            // first-time ustensil goes through addCartItemView, which also calls
            // updateUstensilQuantity.
            updateUstensilQuantity(quantity)

        } else {
            // find cart item position in array of cart items and container
            val productPostion = findPositionByProductId(productId)
            // findViewProductAt checks that the child at that index shows the same product. If the
            // list and the container have drifted apart, it returns null instead of the wrong row.
            val view = findViewProductAt(productId, productPostion)
            // A row is expected but missing, so every row is rebuilt from the map.
            if (view == null && quantity > 0) {
                Timber.d( "===> CartItem VIEW not found in views container, refresh cart item container")
                refreshCartItems()

            } else if (quantity == 0) {
                // The item is removed from the map and, when found, from the list. The matching
                // row is then removed directly. Without a matching row, both the list and the
                // container are rebuilt from the map.
                Timber.d( "===> Qty = 0, remove product id=$productId viewPos=$productPostion")
                cartItemsById.remove(productId)

                if (productPostion >= 0) {
                    try {
                        cartItemsList.removeAt(productPostion)
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }

                if (view != null) {
                    Timber.d( "===> Remove view for product and refresh cart")
                    binding?.productsContainer?.apply {
                        removeView(view)
                    }

                    binding?.productsContainer?.invalidate()
                } else {
                    cartItemsList = filterNonUstensilItems(cartItemsById.values)
                    refreshCartItems()
                }

            } else {
                Timber.d( "===> CartItem found in cart, set new quantity")

                // Each row's tag is expected to be the adapter's ViewHolder. The as? cast gives
                // null otherwise, and the quantity is then only logged.
                val btnQty = (view?.tag as? CartItemAdapter.ViewHolder)?.quantityButtons

                if (view != null && btnQty != null) {
                    btnQty.setQuantity(quantity)
                    btnQty.invalidate()

                    binding?.productsContainer?.invalidate()
                } else {
                    Timber.d( "===> View quantity not found in cartItemContainer")
                }
            }
        }
    }

    /**
     * Linear scan of cartItemsList. Returns -1 when the id is missing, and findViewProductAt then
     * gets no child.
     */
    private fun findPositionByProductId(productId: String): Int {
        Timber.d( "=====> findPostionByProductId = $productId")
        for (i in cartItemsList.indices) {
            Timber.d( "=====> cartItemsAsList[i] = ${cartItemsList[i]}")
            if (cartItemsList[i].id == productId) {
                return i
            }
        }
        return -1
    }

    /**
     * ViewGroup.getChildAt returns null for an index out of range, such as -1. For a real child,
     * the tag must be a CartItemAdapter.ViewHolder with a non-null cartItem. Otherwise the cast or
     * the !! throws.
     */
    private fun findViewProductAt(productId: String, pos: Int): View? {
        Timber.d( "===> findViewProductAt productId=$productId position=$pos nbViews=${binding?.productsContainer?.childCount}")
        val view = binding?.productsContainer?.getChildAt(pos)
        view?.let { v ->
            val cartItem = (v.tag as CartItemAdapter.ViewHolder).cartItem
            Timber.d( "===> findViewProductAt position cartItem.id=${cartItem!!.id}")

            if (cartItem.id == productId) {
                return view
            }
        }
        return null
    }

    fun processCheckout(solnonorSubTypeProvider: String? = null, solnonorInstrumentId: String? = null) {
        // A non-blank provider selects Solnonor. Otherwise the payment type comes from the member,
        // or is null when no member is loaded.
        val isPaymentByTrDigital = !solnonorSubTypeProvider.isNullOrBlank()
        Timber.d( "======> processCheckout isPaymentByTrDigital=$isPaymentByTrDigital solnonorInstrumentId=$solnonorInstrumentId")
        Timber.d( "======> processCheckout solnonorSubTypeProvider=$solnonorSubTypeProvider")

        // Progress is shown before validation. Every early exit below hides it again.
        showCheckoutProgressMessage("Traitement en cours...")
        showProgress()

        // Cash is chosen only through the payment method string. With cash, no card, card id or
        // Stripe payment method is sent.
        val isCashPayment = PaymentRepository.selectedPaymentMethod == "cash"
        Timber.d( "====> isCashPayment = $isCashPayment")

        val defaultAddress = AddressRepository.selectedAddress
        Timber.d( "====> defaultAddress = $defaultAddress")

        val defaultCreditCard =
            if (isCashPayment) {
                null
            } else {
                PaymentRepository.defaultCreditCard
            }

        Timber.d( "====> defaultCb = $defaultCreditCard")

        // -1 marks a missing address or card. A card id of -1 or 0 is later sent as null.
        val addressId = defaultAddress?.id ?: -1
        val cardId = if (isCashPayment || defaultCreditCard == null) -1 else defaultCreditCard.id
        Timber.d( "====> cbId = $cardId")

        Timber.d( " ====> selected shipping time = ${ShippingTimeRepository.selectedShippingTime}")

        try {
            // Example: a card payment with a saved card sends its Stripe PaymentMethod id. A cash
            // payment, or no default card, sends null.
            val paymentMethodId = if (isCashPayment || defaultCreditCard == null)
                null
            else
                defaultCreditCard.paymentMethodId // The id of a stored Stripe PaymentMethod object

            // The draft is read even when the gift switch is off. The body below keeps it only
            // when it is not blank.
            val giftMessage = binding?.messageGiftEditText?.text?.toString()

            val selectedShippingTime = ShippingTimeRepository.selectedShippingTime

            // SOLNONOR is decided by the provider argument alone, whatever payment type the member
            // has.
            var paymentType: PaymentType? = if (isPaymentByTrDigital) {
                PaymentType.SOLNONOR

            } else {
                MemberRepository.member?.paymentMethodType
            }

            val paymentDetailEdenred = LocalCart.paymentDetails.firstOrNull {
                (it.type == PaymentSubType.EDENRED.toString() && it.amount > 0.0)
            }

            val paymentDetailFinalTrPaper = LocalCart.paymentDetails.firstOrNull {
                (it.type == PaymentSubType.TR_PAPER.toString() && it.paymentAmount != null)
            }

            // PAYMENT_SHEET is sent as LEGACY. As a result, the boolean built from PAYMENT_SHEET
            // || SOLNONOR below is true only for SOLNONOR.
            if (paymentType == PaymentType.PAYMENT_SHEET) {
                Timber.d( "======> paymentType = $paymentType")
                // Payment sheet for payment is treated as a LEGACY payment
                paymentType = PaymentType.LEGACY
            }

            Timber.d( "======> paymentType = $paymentType")

            // Card payments need a saved card. Cash and Solnonor need none.
            val canProceedCreditCmdProcessing = defaultCreditCard != null || isCashPayment || isPaymentByTrDigital

            // Only LEGACY payments with an amount left to pay are blocked. Example: a LEGACY
            // member who has no card, is not paying cash and still owes money gets the alert.
            // Solnonor skips this check because paymentType is SOLNONOR.
            if (paymentType == PaymentType.LEGACY && LocalCart.hasAmountToPay && !canProceedCreditCmdProcessing) {
                hideProgress()
                DialogHelper.showAlert(requireContext(), getString(R.string.payment_method_required_title),
                    "Veuillez sélectionner un moyen de paiement.")
                return
            }

            context?.let {
                AnalyticsTracker.logBeginCheckout(it)
            }

            // The body is kept on the activity-scoped view model, so the confirm call and a later
            // re-confirmation in handleCheckoutAfterRequiredAction read the same values. Shipping
            // value and delivery time are cut to Int and fall back to 0 without a slot. Blank gift
            // text or promo code becomes null.
            checkoutViewModel.confirmPaymentBody = ConfirmPaymentBody(
                null,
                paymentMethodId,
                addressId,
                addressId,
                if (isCashPayment) 1 else 0,
                selectedShippingTime?.value?.toInt() ?: 0,
                selectedShippingTime?.maxDeliveryTime?.toInt() ?: 0,
                isTranquilityChecked(),
                isGiftMessageChecked(),
                if (!giftMessage.isNullOrBlank()) giftMessage else null,
                if (!promoCode.isNullOrBlank()) promoCode else null,
                if (cardId <= 0) null else cardId,
                selectedShippingTime?.key,
                paymentType == PaymentType.PAYMENT_SHEET || paymentType == PaymentType.SOLNONOR,
                paymentType = paymentType,
            )

            // The !! holds: paymentType is SOLNONOR only when the provider argument is not blank.
            if (paymentType == PaymentType.SOLNONOR) {
                // Create a payment (transaction) using the solnonor payment services
                confirmPaymentAsync(solnonorSubTypeProvider!!, solnonorInstrumentId)
            } else {
                // Create a payment (transaction) using the stripe payment services
                confirmLegacyPayment()
            }

        } catch (e: Exception) {
            // Any exception while building the body or starting the request hides progress and
            // shows a short retry toast.
            e.printStackTrace()
            hideProgress()
            Toast.makeText(context?.applicationContext, "Une erreur est survenue, veuillez ré-essayer", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A switch counts only when it is visible, so a hidden switch that is still checked is not
     * sent.
     */
    private fun isTranquilityChecked(): Boolean {
        return binding?.switchTranquility?.isVisible == true && binding?.switchTranquility?.isChecked == true
    }

    private fun isGiftMessageChecked(): Boolean {
        return binding?.switchGiftMessage?.isVisible == true && binding?.switchGiftMessage?.isChecked == true
    }

    /**
     * Marks the transaction in progress and adds provider, subtype and the optional instrument id
     * to the stored body. A new LiveData observer is attached for each attempt. Success with a URL
     * opens the payment page, success without one fails with code 1, and a failure alerts only
     * when it carries a message.
     */
    private fun confirmPaymentAsync(solnonorSubTypeProvider: String, solnonorInstrumentId: String?) {
        Timber.d( "====> confirmPaymentAsync subTypePaymentProvider=$solnonorSubTypeProvider")
        Timber.d( " ======> confirmPaymentAsync paymentMethodId = ${checkoutViewModel.confirmPaymentBody?.paymentMethodId}")

        checkoutViewModel.confirmPaymentBody?.let {
            LocalCart.isPaymentTransactionInProgress = true

            it.paymentProvider = "solnonor"
            it.subTypeProvider = solnonorSubTypeProvider

            if (solnonorInstrumentId != null) {
                it.instrumentId = solnonorInstrumentId
            }

            checkoutViewModel.confirmPaymentWithSolnonor(it).observe(viewLifecycleOwner) { paymentResponseOperationResult ->
                if (paymentResponseOperationResult != null && paymentResponseOperationResult.isSuccess) {
                    val paymentResponse = paymentResponseOperationResult.data as PaymentResponse
                    checkoutViewModel.processingOrderId = paymentResponse.orderId
                    val urlPaymentService = paymentResponse.paymentUrl
                    // processingOrderId is stored before navigating, so onSolnonorTriggerEvent can
                    // hand it to onCheckoutSuccess once the page reports success.
                    if (urlPaymentService != null) {
                        // Set before navigating so that onResume, on return from the web view,
                        // only shows progress and waits for the Solnonor status instead of
                        // refetching the cart.
                        checkoutViewModel.isAwaitingSolnonorResult = true
                        navigateToWebView(urlPaymentService)
                    } else {
                        hideProgress()
                        onCheckoutError("Payment failed. error code 1 : url is null")
                    }
                } else {
                    hideProgress()
                    paymentResponseOperationResult?.errorMessage?.let { errorMsg ->
                        onPaymentError(errorMsg)
                    }
                }
            }
        }
    }

    /**
     * Confirms a Stripe payment from the stored body. When the server asks for an action, the
     * order id is kept and Stripe handles the next step with the intent's client secret.
     * handleReturningFrom3DSecure then picks up the outcome from paymentIntentResultEvent.
     * Otherwise the payment flag in the response decides between success and error.
     */
    private fun confirmLegacyPayment() {
        Timber.d( " ======> confirmLegacyPayment paymentMethodId = ${checkoutViewModel.confirmPaymentBody?.paymentMethodId}")

        checkoutViewModel.confirmPaymentBody?.let { confirmPaymentBody ->
            LocalCart.isPaymentTransactionInProgress = true

            // A null emission is ignored, so the observer keeps waiting for a real result.
            checkoutViewModel.confirmPayment(confirmPaymentBody).observe(viewLifecycleOwner) { paymentResponseOperationResult ->
                if (paymentResponseOperationResult == null) return@observe

                if (paymentResponseOperationResult.isSuccess) {
                    val paymentResponse = paymentResponseOperationResult.data as PaymentResponse
                    val requiresAction = paymentResponse.requiresAction
                    Timber.d( " ======> confirmPayment paymentResponse = $paymentResponse")
                    Timber.d( " ======> confirmPayment requiresAction = $requiresAction")
                    Timber.d( " ======> confirmPayment orderId = ${paymentResponse.orderId}")

                    if (requiresAction) {
                        // Payment requires action, such as 3D Secure

                        checkoutViewModel.processingOrderId = paymentResponse.orderId

                        activity?.let {
                            val stripe = StripeProvider.stripe
                            stripe?.handleNextActionForPayment(it, paymentResponse.paymentIntentClientSecret)
                        }

                    } else {
                        // Payment does not require action
                        if (paymentResponse.isSuccess) {
                            onCheckoutSuccess(paymentResponse.orderId)
                        } else {
                            hideProgress()
                            onPaymentError(paymentResponseOperationResult.errorMessage)
                        }
                    }
                } else {
                    Timber.d( " ======> paymentResponseOperationResult.isSuccess() = false")

                    hideProgress()
                    onPaymentError(paymentResponseOperationResult.errorMessage)
                }
            }
        }
    }

    /**
     * A null, blank or literal "null" message goes to onCheckoutError, which shows the generic
     * alert. Any other message is shown as it is, and the in-progress flag and order id are
     * cleared. Unlike onCheckoutError, this branch does not clear isAwaitingSolnonorResult and
     * records nothing to Crashlytics.
     */
    private fun onPaymentError(errorMsg: String?) {
        Timber.d( " =====> onCheckoutError with errorMsg = $errorMsg")
        if (errorMsg == null || errorMsg.isBlank() || errorMsg == "null") {
            onCheckoutError("Erreur paiement code: 1")

        } else {
            DialogHelper.showAlert(requireContext(), "Erreur paiement", errorMsg)
            LocalCart.isPaymentTransactionInProgress = false
            checkoutViewModel.processingOrderId = null
        }
    }

    /**
     * Total, item count and promo code are read before LocalCart and the promo state are cleared,
     * because analytics needs them after the order is fetched. The member refresh and pending
     * orders run in the background. The confirmation is shown only after fetchOrder returns.
     */
    open fun onCheckoutSuccess(processingOrderId: String?) {
        Timber.d( " =====> onCheckoutSuccess orderId=$processingOrderId")

        showCheckoutProgressMessage("Commande en cours de création...")

        checkoutViewModel.isAwaitingSolnonorResult = false

        // The stored gift draft is removed first. Unchecking the switch below also clears the
        // field through the listener from setupGiftMessage.
        Preferences.edit { it.remove("option_gift_message") }

        val finalTotal = computeFinalTotal()
        val nbItems = LocalCart.itemCount.toDouble()
        val usedPromoCode = promoCode

        binding?.switchGiftMessage?.isChecked = false
        binding?.switchTranquility?.isChecked = false
        resetPromoDisplay()

        // Clear first, then refresh: refreshDisplayedPrices(false) sees an empty cart, resets the
        // promo display and shows the empty-cart views.
        LocalCart.clear()
        clearCartViews()
        refreshDisplayedPrices(false)
        CartCleaner.reset()

        lifecycleScope.launch {
            MemberRepository.refreshMember()
        }

        PendingOrderRepository.fetchPendingOrders(true)

        Session.orderCount = Session.orderCount + 1

        // The coroutine runs in viewLifecycleOwner's scope, so it is cancelled if the view goes
        // away. Analytics runs only for a non-null order, but the confirmation is shown in both
        // cases.
        context?.let { context ->
            viewLifecycleOwner.lifecycleScope.launch {
                val order = checkoutViewModel.fetchOrder(processingOrderId)
                if (order != null) {
                    trackOrderPurchase(context, order, finalTotal.toDouble(), nbItems, usedPromoCode)
                }
                showOrderConfirmation(order)
            }
        }
        // Clearing the id here does not affect the coroutine above, which already got it as the
        // processingOrderId argument.
        checkoutViewModel.processingOrderId = null
        updateShippingFeeDisplay(shippingTimeViewModel.selectedShippingTime)
        updateShippingTimeLabel()
        (activity as? MainActivity)?.refreshPendingOrdersBadge()
    }

    /**
     * Sends purchase events for the order. A purchase counts as the first one when the member is
     * missing or has nbOrders of 0, read from MemberRepository as it is at this moment.
     */
    fun trackOrderPurchase(context: Context, order: Order, total: Double, nbItems: Double, usedPromoCode: String?) {
        val member = MemberRepository.member
        if (member != null) {
            AnalyticsTracker.setPurchaseUserProperties(member, order, usedPromoCode)
        }
        val orderId = order.id.toString()
        AnalyticsTracker.logPurchase(context, total, orderId, nbItems)
        if ((MemberRepository.member?.nbOrders ?: 0) == 0) {
            AnalyticsTracker.logFirstPurchase(context, total, orderId, nbItems)
        }
        EventLogger.onOrderPlaced()
    }

    /**
     * A null order still opens the confirmation screen, with empty strings and false flags.
     * Progress is hidden after the navigation call.
     */
    fun showOrderConfirmation(order: Order?) {
        val action = CartRoutes.toOrderConfirmation(
            order?.shippingAddress?.toString() ?: "",
            order?.shippingTimeFormated ?: "",
            order?.amount?.formatDecimalPrice() ?: "",
            order?.displayTrustpilot ?: false,
            order?.displayRateStore ?: false
        )
        navigateSafe(action)
        hideProgress()
    }

    /**
     * Continues a Stripe payment after its required action, based on the intent status. Succeeded
     * finishes the order. RequiresConfirmation confirms again with the stored body. RequiresAction
     * starts another action. Every other status ends in onCheckoutError with its own code (4 to
     * 9), so Crashlytics can tell them apart while the customer sees the same alert.
     */
    private fun handleCheckoutAfterRequiredAction(result: PaymentIntentResult) {
        Timber.d( " ======> handleCheckoutAfterRequiredAction")

        showCheckoutProgressMessage("Traitement en cours...")
        showProgress()

        val paymentIntent = result.intent
        val status = paymentIntent.status
        val clientSecret = paymentIntent.clientSecret
        // Only whether the client secret exists is logged, not its value.
        Timber.d( " ======> clientSecret=${if (clientSecret != null) "<hidden>" else null}")

        Timber.d( " ======> status=$status")

        Timber.d( " ======> checkoutViewModel.processingOrderId=${checkoutViewModel.processingOrderId}")

        Timber.d( "=====> Payment intent id=${paymentIntent.id}")

        // Both are needed, because re-confirmation sends the client secret together with the
        // stored payment body.
        if (clientSecret == null || checkoutViewModel.confirmPaymentBody == null) {
            Timber.d( " ======> confirmPaymentBody is NULL")
            hideProgress()
            onCheckoutError("Payment failed. error code 4 : clientSecret or confirmPaymentBody is null")
            return
        }

        when (status) {
            StripeIntent.Status.Succeeded -> {
                onCheckoutSuccess(checkoutViewModel.processingOrderId)
            }

            StripeIntent.Status.RequiresConfirmation -> {
                Timber.d( "======> Re-confirming PaymentIntent after handling a required action")
                // The result data is cast to a pair of success flag and order id. On success, that
                // order id is what onCheckoutSuccess receives.
                checkoutViewModel.confirmPaymentAfterAction(clientSecret, checkoutViewModel.confirmPaymentBody!!)
                    .observe(viewLifecycleOwner) { operationResult ->
                        Timber.d( " ======> confirmPaymentAfterRequiredAction onChanged")
                        if (operationResult != null && operationResult.isSuccess) {
                            val paymentIntentResult = operationResult.data as Pair<Boolean, String>
                            if (paymentIntentResult.first) {
                                Timber.d( " ======> operationResult.data=${operationResult.data}")
                                onCheckoutSuccess(paymentIntentResult.second)
                            } else {
                                FirebaseCrashlytics.getInstance().recordException(
                                    Exception(
                                        "RequiresConfirmation Error: ${operationResult.errorMessage ?: ""}"
                                    )
                                )
                                hideProgress()
                                onPaymentError(operationResult.errorMessage)
                            }
                        } else {
                            Timber.d( " ======> paymentIntentOperationResult NOT isSuccess or NULL")
                            FirebaseCrashlytics.getInstance().recordException(
                                Exception(
                                    "RequiresConfirmation not success: ${operationResult?.errorMessage ?: ""}"
                                )
                            )
                            hideProgress()
                            onPaymentError(operationResult?.errorMessage)
                        }
                    }
            }

            // Another action can be requested. Stripe handles it again, and the new outcome
            // returns through the same handler.
            StripeIntent.Status.RequiresAction -> {
                Timber.d( "======> PaymentIntent requires action")
                FirebaseCrashlytics.getInstance().log("PaymentIntent requires action")
                activity?.let {
                    val stripe = StripeProvider.stripe
                    stripe?.handleNextActionForPayment(it, clientSecret)
                }
            }

            // This branch expects the intent to carry lastPaymentError. The !! throws if it is
            // null.
            StripeIntent.Status.RequiresPaymentMethod -> {
                Timber.d( "=====> Payment failed %s", paymentIntent.lastPaymentError!!.message ?: "")
                FirebaseCrashlytics.getInstance().log("Payment failed: ${paymentIntent.lastPaymentError!!.message}")
                FirebaseCrashlytics.getInstance().recordException(Exception("PaymentIntent is requires payment method"))
                hideProgress()
                onCheckoutError("Payment failed. error code 5 : PaymentIntent is requires payment method")
            }

            StripeIntent.Status.Processing -> {
                Timber.d( "======> PaymentIntent is processing")
                FirebaseCrashlytics.getInstance().recordException(Exception("PaymentIntent is processing"))
                hideProgress()
                onCheckoutError("Payment failed. error code 6 : PaymentIntent is processing")
            }

            StripeIntent.Status.Canceled -> {
                Timber.d( "======> PaymentIntent was canceled")
                hideProgress()
                onCheckoutError("Payment failed. error code 7 : PaymentIntent was canceled")
            }

            StripeIntent.Status.RequiresCapture -> {
                Timber.d( "======> PaymentIntent requires capture")
                FirebaseCrashlytics.getInstance().recordException(Exception("PaymentIntent is requires capture"))
                hideProgress()
                onCheckoutError("Payment failed. error code 8 : PaymentIntent is requires capture")
            }

            else -> {
                Timber.d( "======> Payment status unknown. unhandled status: $status")
                hideProgress()
                onCheckoutError("Payment failed. error code 9 : Payment status unknown")
            }
        }
    }

    /* ============================================================ */
    /* PRICE / SUMMARY */
    /* ============================================================ */

    private fun updateFinalTotalAndCheckoutButton() {
        // Only the total text is set here. Nothing changes while a promo verification is pending,
        // so a discount about to be replaced never reaches the total.
        Timber.d( " =======> updateSummaryFinalTotalAndCheckoutButton codePromo=$promoCode nbVerifCodePendingReq=$pendingPromoRequests")

        if (pendingPromoRequests > 0) return

        val finalTotalFormatted = computeFinalTotal().toDouble().formatPrice()

        Timber.d( " =======> updateSummaryFinalTotalAndCheckoutButton finalTotalFormatted=$finalTotalFormatted")

        binding?.finalTotalTextView?.text = finalTotalFormatted
    }

    /**
     * Example: a cart discount of 3.50 shows as the formatted -3.5. Exactly 0.0 hides the label
     * and the value.
     */
    private fun updateDiscountDisplay() {
        val discount = LocalCart.discount.toDouble()

        if (discount == 0.0) {
            binding?.discountLabelTextView?.visibility = View.GONE
            binding?.discountTextView?.visibility = View.GONE

        } else {
            binding?.discountLabelTextView?.visibility = View.VISIBLE
            binding?.discountTextView?.visibility = View.VISIBLE
            binding?.discountTextView?.text = (-discount).formatPrice()
        }
    }

    /**
     * The subtotal comes from LocalCart as it is, before shipping and discounts.
     */
    private fun updateCartTotal() {
        binding?.subTotalTextView?.text = LocalCart.subtotal.formatDecimalPrice()
    }

    /**
     * Writes an empty code and zero discount through the companion into PromoRepository, then
     * redraws the promo button, field, discount row, total and shipping label.
     */
    private fun resetPromoDisplay() {
        promoCode = ""
        promoDiscount = 0.0

        updatePromoCodeButton()
        updateApplyPromoButton()
        updatePromoDiscountRow()
        updateFinalTotalAndCheckoutButton()
        updateShippingTimeLabel()
    }

    /**
     * Setting isChecked fires the ustensil switch listener. Because the quantity then matches the
     * switch state, the listener does nothing.
     */
    private fun updateUstensilQuantity(quantity: Int) {
        binding?.ustensilesQtyTextView?.text = quantity.toString()
        binding?.switchUstensiles?.isChecked = quantity > 0
    }

    /**
     * With no selected address, the first saved address is only displayed. It is not selected, so
     * checks that read selectedAddress still see null.
     */
    private fun updateAddressDisplay() {
        var address = AddressRepository.selectedAddress

        if (address == null) {
            if (AddressRepository.addresses.isEmpty()) {
                binding?.selectAddressButton?.setText1(R.string.add_address)
                return
            }

            address = AddressRepository.addresses[0]
        }

        binding?.selectAddressButton?.setText1(address.toString(1))
    }

    /**
     * Cash is shown only when it is chosen and the selected slot allows it. Example: cash chosen
     * for a slot that forbids cash shows the selected card, or the select prompt when no card is
     * set.
     */
    private fun displaySelectedPaymentMethod() {
        val selectedCard = checkoutViewModel.selectedCreditCard

        val isCashPayment = PaymentRepository.selectedPaymentMethod == "cash" && shippingTimeViewModel.isCashAllowed()
        Timber.d( " =====> displaySelectedPaymentMethod selectedCreditCard=$selectedCard isCashPayment=$isCashPayment")

        if (isCashPayment) {
            binding?.selectPaymentMethodButton?.setText1(R.string.cash_payment)
            binding?.selectPaymentMethodButton?.setText2(null as String?)

        } else if (selectedCard != null) {
            binding?.selectPaymentMethodButton?.setText1(CreditCardLabels.title(selectedCard))
            binding?.selectPaymentMethodButton?.setText2(CreditCardLabels.subtitle(selectedCard))

        } else {
            binding?.selectPaymentMethodButton?.setText1(R.string.select_payment_method)
            binding?.selectPaymentMethodButton?.setText2(null as String?)
        }
    }

    /**
     * The TR digital section is visible only while a TR card is selected. Without one, it is
     * hidden and the pay button text goes back to the default.
     */
    private fun updateSelectedPaymentMethodTrDigital() {
        Timber.d( " =====> updateSelectedPaymentMethodTrDigital")

        val selectedTrCard = checkoutViewModel.selectedTrCard
        Timber.d( " =====> updateSelectedPaymentMethodTrDigital selectedTrCard=$selectedTrCard")

        if (selectedTrCard != null) {
            binding?.payNowTrDigitalPaymentButton?.setText1("Payer avec ma carte ${CreditCardLabels.title(selectedTrCard)}")
            binding?.payNowTrDigitalPaymentButton?.setText2(null as String?)

            binding?.paymentMethodTrDigitalLinearLayout?.visibility = View.VISIBLE
        } else {
            binding?.paymentMethodTrDigitalLinearLayout?.visibility = View.GONE

            binding?.payNowTrDigitalPaymentButton?.setText1(R.string.pay_with_tr_digital)
            binding?.payNowTrDigitalPaymentButton?.setText2(null as String?)
        }
    }

    /**
     * The argument only decides visibility. The fee comes from getShippingFee, which reads the
     * view model's selected slot. Example: a fee of 0.0 shows the free-shipping text, and 4.9
     * shows the formatted price.
     */
    private fun updateShippingFeeDisplay(selectedShippingTime: ShippingTime?) {
        binding?.shippingFeesLabelTextView.setVisible(selectedShippingTime != null)
        binding?.shippingFeesTextView.setVisible(selectedShippingTime != null)

        val shippingFee = getShippingFee()

        if (shippingFee == 0.0) {
            binding?.shippingFeesTextView?.setText(R.string.free_shipping)
        } else {
            binding?.shippingFeesTextView?.text = shippingFee.formatPrice()
        }
    }

    /**
     * The row is shown only when both a code and a positive discount exist. A code still being
     * checked has a 0 discount and stays hidden.
     */
    private fun updatePromoDiscountRow() {
        if (hasPromoCode()) {
            binding?.codePromoDiscountLinearLayout?.visibility = View.VISIBLE
            binding?.prixRemiseTextView?.visibility = View.VISIBLE
            binding?.prixRemiseTextView?.text = (-promoDiscount).formatPrice()
        } else {
            binding?.codePromoDiscountLinearLayout?.visibility = View.GONE
            binding?.prixRemiseTextView?.visibility = View.GONE
        }
    }

    /**
     * Resets the payment-details sections, then rebuilds them from LocalCart.paymentDetails in
     * list order. The message layout and the payment section are set again for every detail, so
     * the last detail decides them. Example: [FINAL, SUBVENTION] ends with the message hidden,
     * while restToPayTextView still shows the FINAL amount.
     */
    private fun updateOtherPaymentDetails() {
        Timber.d( "====> paymentDetails updateOtherPaymentDetails")

        binding?.paymentDetailsMessageLayout?.visibility = View.GONE
        binding?.messageRightTopPaymentDetails?.text = ""

        // The paper ticket amount is the total of LocalCart.trPapers. The credit note below comes
        // from the TR_PAPER detail of PromoRepository's cart, and only a positive credit adds the
        // extra sentence.
        val ticketRestoAmount = LocalCart.trPapers.total()
        if (ticketRestoAmount == 0.0) {
            binding?.ticketRestoLinearLayout?.visibility = View.GONE
            binding?.ticketRestoPaymentTextView?.text = ""

        } else {
            binding?.ticketRestoLinearLayout?.visibility = View.VISIBLE

            var trCreditAndDifferenceSection = ""
            PromoRepository.cart?.paymentDetails?.firstOrNull {
                it.type == PaymentSubType.TR_PAPER.toString() && it.paymentAmount != null
            }?.paymentAmount?.credit?.toDouble()?.let {
                if (it > 0.0) {
                    val differenceFormatted = it.formatPrice()
                    trCreditAndDifferenceSection = "\nla différence de $differenceFormatted sera créditée sur votre compte."
                }
            }

            binding?.ticketRestoPaymentTextView?.text =
                "${ticketRestoAmount.formatPrice()} par ticket restaurant$trCreditAndDifferenceSection"

            binding?.ticketRestoEditButton?.setOnClickListener(::onTrPaperClicked)
        }

        if (LocalCart.paymentDetails.isEmpty()) {
            Timber.d( "====> updateOtherPaymentDetails paymentDetail is empty")
        } else {
            Timber.d( "====> updateOtherPaymentDetails size =${LocalCart.paymentDetails.size}")
        }

        binding?.edenredLinearLayout?.visibility = View.GONE
        binding?.edenredPaymentTextView?.text = ""

        var finalRestToPay: String? = null

        LocalCart.paymentDetails.forEach {
            Timber.d( "====> updateOtherPaymentDetails paymentDetail=$it")

            Timber.d( "====> updateOtherPaymentDetails it.type=${it.type}")

            // Edenred
            if (it.type?.lowercase(Locale.getDefault()) == PaygreenProvider.EDENRED.toString() && it.amount > 0.0) {
                Timber.d( "====> updateOtherPaymentDetails EDENRED")
                binding?.edenredLinearLayout?.visibility = View.VISIBLE
                binding?.edenredPaymentTextView?.text =
                    "${it.amount.formatPrice()} par ${PaygreenProvider.EDENRED.displayName}"
            }

            // The unlimited-funds message goes with hiding the whole payment section. Any other
            // type shows it again through showPaymentSection.
            if (it.type?.lowercase(Locale.getDefault()) == PaymentSubType.UNLIMITED_FUNDS.toString()) {
                binding?.paymentDetailsMessageLayout?.visibility = View.VISIBLE
                binding?.messageRightTopPaymentDetails?.text =
                    "Vous etes en fond illimité, vous receverez une facture en fin de mois"
                hidePaymentSection()
            } else {
                showPaymentSection()
            }

            // Subvention
            if (it.type?.lowercase(Locale.getDefault()) == PaymentSubType.SUBVENTION.toString()) {
                binding?.subventionHorizontalScrollView?.visibility = View.VISIBLE
                binding?.subventionTextView?.text = "Subvention employeur : ${it.amount.formatPrice()}"
            }

            // Types are lowercased before comparing, so they only match enums whose toString is
            // lowercase. A FINAL amount is formatted once and used in both the top message and the
            // rest-to-pay text.
            if (it.type?.lowercase(Locale.getDefault()) == PaymentSubType.FINAL.toString()) {
                finalRestToPay = it.amount.formatRestToPay(true)
                Timber.d( "====> updateOtherPaymentDetails FINAL finalRestToPay=$finalRestToPay")

                // FINAL displayed in message right top
                binding?.paymentDetailsMessageLayout?.visibility = View.VISIBLE
                binding?.messageRightTopPaymentDetails?.text = "Reste à payer : $finalRestToPay"
            } else
                binding?.paymentDetailsMessageLayout?.visibility = View.GONE
        }

        Timber.d( "====> updateOtherPaymentDetails finalRestToPay=$finalRestToPay")
        // Stays hidden when no FINAL detail exists.
        if (finalRestToPay != null) {
            binding?.restToPayTextView?.visibility = View.VISIBLE
            binding?.restToPayTextView?.text = finalRestToPay
        } else {
            binding?.restToPayTextView?.visibility = View.GONE
        }
    }

    /* ============================================================ */
    /* UI */
    /* ============================================================ */
    private fun updateCheckoutVisibility() {
        // the empty cart layout is only shown when the cart has no item
        binding?.layoutCartEmpty?.root?.visibility =
            if (LocalCart.itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * The checkout container is hidden while the spinner shows, so no button can be tapped during
     * a request.
     */
    open fun showProgress() {
        Timber.d( " =======> showProgress cart")

        binding?.cartCheckoutContainer?.visibility = View.GONE

        Timber.d(
            " =======> binding?.cartCheckoutContainer?.isVisible=${
                binding?.cartCheckoutContainer?.isVisible
            }"
        )
        binding?.progressBar?.visibility = View.VISIBLE
        Timber.d( " =======> binding?.progressBar?.isVisible=${binding?.progressBar?.isVisible}")
    }

    /**
     * Also calls clearPromoError, which empties and hides checkoutProgressTextView, so the
     * progress message disappears together with the spinner.
     */
    open fun hideProgress() {
        Timber.d( " =======> hideProgress cart")

        binding?.cartCheckoutContainer?.visibility = View.VISIBLE
        binding?.progressBar?.visibility = View.GONE
        clearPromoError()
    }

    private fun clearSummaryText() {
        binding?.summaryCheckoutTextView?.text = ""
    }

    /**
     * The context must be a FragmentActivity, so this may only be called while the fragment is
     * attached.
     */
    fun navigateToLogin() {
        (context as FragmentActivity).navigateToDestination(R.id.tr_digital_login)
    }

    /**
     * Progress is hidden before the member info dialog opens. The age and terms sections of the
     * shared layout are hidden. The dialog's validator returns the result of
     * validateAndSubmitMemberInfo.
     */
    fun showAskMemberInfoDialog(isBeforeTrDigitalSelection: Boolean = false) {
        hideProgress()
        val activity = activity
        if (activity != null) {
            val inflater = activity.layoutInflater
            val view = inflater.inflate(R.layout.dialog_member_info, null)
            val radioGroup: RadioGroup? = view.findViewById(R.id.radio_group_gender)
            val editTextFirstName = view.findViewById<EditText>(R.id.edit_text_first_name)
            val editTextLastName = view.findViewById<EditText>(R.id.edit_text_last_name)
            val editTextPhoneNumber = view.findViewById<EditText>(R.id.edit_text_phone)
            val errorTextView = view.findViewById<TextView>(R.id.text_view_phone_error)
            errorTextView.visibility = View.GONE
            val ageVerifView = view.findViewById<View>(R.id.age_verification_layout)
            ageVerifView.visibility = View.GONE
            val cgvView = view.findViewById<View>(R.id.terms_layout)
            cgvView.visibility = View.GONE

            val validator = DialogHelper.Validator {
                validateAndSubmitMemberInfo(
                    radioGroup,
                    editTextFirstName,
                    editTextLastName,
                    editTextPhoneNumber,
                    errorTextView,
                    isBeforeTrDigitalSelection
                )
            }
            DialogHelper.showViewDialog(activity, view!!, validator)
        }
    }

    /**
     * Checks the member info entries and, when they pass, sends the update in the background. The
     * first name, last name and phone must not be blank. The phone also needs at least 10
     * characters and must pass isValidPhoneNumber. Example: "0612" fails the length check with its
     * own message. It returns true for valid input before the update has finished.
     */
    private fun validateAndSubmitMemberInfo(
        radioGroup: RadioGroup?,
        editTextFirstName: EditText,
        editTextLastName: EditText,
        editTextPhoneNumber: EditText,
        errorTextView: TextView,
        isBeforeTrDigitalSelection: Boolean,
    ): Boolean {
        // The layout must contain the gender radio group. The !! throws without it.
        val checkedGender = radioGroup!!.checkedGender()
        val firstName = editTextFirstName.text.toString()
        val lastName = editTextLastName.text.toString()
        val phoneNumber = editTextPhoneNumber.text.toString()
        val isValid = firstName.isNotBlank()
                && lastName.isNotBlank()
                && phoneNumber.isNotBlank()

        if (isValid) {
            if (phoneNumber.length < 10) {
                errorTextView.text = "Le numéro de téléphone n'est pas valide."
                errorTextView.visibility = View.VISIBLE
                return false
            }

            // This check only shows errorTextView, so it displays the text from the layout or the
            // length message left by an earlier attempt.
            if (!isValidPhoneNumber(phoneNumber)) {
                errorTextView.visibility = View.VISIBLE
                return false
            }

            // The birthdate is not in the dialog, so the current member's value is sent back
            // unchanged.
            val birthdate = MemberRepository.member?.birthdate
            showProgress()
            viewLifecycleOwner.lifecycleScope.launch {
                val operationResult = MemberRepository.updateMemberInfo(
                    checkedGender, firstName, lastName, phoneNumber, birthdate
                )
                hideProgress()
                // The login opens only after a successful update that was started from the TR
                // digital flow. Other successes just hide progress.
                if (operationResult.isSuccess && isBeforeTrDigitalSelection) {
                    navigateToLogin()
                }
            }
        } else {
            Toast.makeText(
                requireContext(),
                "Il nous manque des informations",
                Toast.LENGTH_LONG
            ).show()
        }
        return isValid
    }

    /**
     * A null message leaves the current progress text as it is.
     */
    private fun showCheckoutProgressMessage(checkoutProgressMessage: String?) {
        checkoutProgressMessage?.let {
            binding?.checkoutProgressTextView?.text = it
            binding?.checkoutProgressTextView?.visibility = View.VISIBLE
        }
    }

    private fun clearPromoError() {
        binding?.checkoutProgressTextView?.text = ""
        binding?.checkoutProgressTextView?.visibility = View.GONE
    }

    /**
     * The minimum shown is the slot's paidShippingFrom, or a formatted 0.0 when no slot is
     * selected.
     */
    private fun showMinimumAmountError() {
        Timber.d( "===> showErrorCartUnderMinimumRequiredAmount")
        val fmt = getString(R.string.minimum_order_amount_format)
        val priceFormatted = (shippingTimeViewModel.selectedShippingTime?.paidShippingFrom ?: 0.0).formatPrice()
        val message = String.format(fmt, priceFormatted)
        DialogHelper.showAlert(requireContext(), getString(R.string.warning), message)
    }

    /**
     * The user sees a fixed message; errorMsg goes only to Crashlytics. Also clears the Solnonor
     * wait flag, the in-progress flag and the order id, so a new checkout can start.
     */
    open fun onCheckoutError(errorMsg: String?) {
        Timber.d( " =====> onCheckoutError")
        checkoutViewModel.isAwaitingSolnonorResult = false
        DialogHelper.showAlert(requireContext(), "Erreur !","Une erreur est survenue lors de la transaction. Veuillez vérifier votre moyen de paiement et ré-essayer.")
        LocalCart.isPaymentTransactionInProgress = false
        checkoutViewModel.processingOrderId = null

        // log error event to firebase crashlytics
        FirebaseCrashlytics.getInstance()
            .recordException(Exception("Checkout error: $errorMsg"))
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }
    /**
     * The back button in the empty-cart layout does the same as the toolbar back icon.
     */
    private fun setupBackButton() {
        binding?.layoutCartEmpty?.backButton?.setOnClickListener(::onBackClick)
    }

    /* ============================================================ */
    /* LISTENERS */
    /* ============================================================ */

    private fun setupListeners() {
        // Runs on every init. Click listeners set with setOnClickListener replace the previous
        // ones.
        setupAddressClick()
        setupPaymentMethods()
        setupShippingTimeClick()
        setupCheckoutClick()
        setupGiftMessage()
        setupTranquilityListener()
        setupPromoCodeButton()
        setupPromoTextWatcher()
        setupOnboardingPromo()
        setupClearCartClick()
        setupBackButton()
    }

    /**
     * The list itself is not used. Any change refreshes the TR digital section from the view
     * model's selected TR card.
     */
    private fun onCreditCardsChanged(cards: List<CreditCard>?) {
        Timber.d( "====> creditCardsViewModel.creditCards?.observe cards=${cards?.size}")
        updateSelectedPaymentMethodTrDigital()
    }

    private fun onClearCartClick(view: View) {
        cartViewModel.clearCart()
    }

    /**
     * Shows the ustensil counter when the config enables it, and hides the section otherwise. The
     * quantity comes from LocalCart. Add and remove go through the cart view model, and the
     * displayed count changes through onCartRefreshed.
     */
    private fun setupUstensils() {
        if (!ConfigRepository.isUstensilEnabled) {
            hideUstensilSection()
            return
        }
        val price = ConfigRepository.ustensilPrice
        binding?.ustensilesPriceTextView?.text = "${price.formatDecimalPrice()} l’unité"

        val ustensilProduct = ConfigRepository.ustensilProduct
        val localQty = LocalCart.getQuantity(ustensilProduct.id)
        binding?.ustensilesQtyTextView?.text = localQty.toString()
        binding?.switchUstensiles?.isChecked = localQty > 0

        // Checking the switch here also fires its listener. That listener adds a ustensil only if
        // LocalCart still reports 0.
        binding?.ustensilesAddButton?.setOnClickListener {
            cartViewModel.addProduct(ustensilProduct, Origin.CART.toProductOrigin())
            binding?.switchUstensiles?.isChecked = true
        }

        binding?.ustensilesRemoveButton?.setOnClickListener {
            cartViewModel.removeProduct(ustensilProduct, Origin.CART.toProductOrigin())
        }

        // Turning the switch on adds one unit only when there are none. Turning it off removes the
        // whole quantity at once. Example: with quantity 3, switching off removes 3, while
        // switching on does nothing.
        binding?.switchUstensiles?.setOnCheckedChangeListener { _, isChecked ->
            val qty = LocalCart.getQuantity(ustensilProduct.id)

            if (isChecked && qty == 0) {
                cartViewModel.addProduct(ustensilProduct, Origin.CART.toProductOrigin())
            } else if (!isChecked && qty > 0) {
                cartViewModel.removeProductQuantity(ustensilProduct, qty, Origin.CART.toProductOrigin())
            }
        }

        showUstensilSection()
    }

    private fun hideUstensilSection() {
        Timber.d( "====> paymentDetails hideUstensilSection")
        binding?.ustensilesLinearLayout?.visibility = View.GONE
    }

    private fun showUstensilSection() {
        Timber.d( "====> paymentDetails showUstensilSection")
        binding?.ustensilesLinearLayout?.visibility = View.VISIBLE
    }

    /**
     * One button both applies and removes a code, depending on hasPromoCode.
     */
    private fun setupPromoCodeButton() {
        binding?.btnApplyPromoCode?.setOnClickListener {
            if (hasPromoCode()) {
                resetPromoCode()
            } else {
                applyPromoCode()
            }
        }
    }

    /**
     * The raw text becomes the stored code right away, and the button is disabled until the field
     * changes. The request sends the code in uppercase. onPromoCodeVerified compares codes
     * ignoring case, so "abc" matches an answer for "ABC".
     */
    private fun applyPromoCode() {
        promoCode = binding?.enterCodePromoEditText?.text?.toString()

        if (!promoCode.isNullOrBlank()) {
            binding?.btnApplyPromoCode?.isEnabled = false
            pendingPromoRequests++
            promoCode?.uppercase(Locale.getDefault())?.let { cartViewModel.verifyPromoCode(it) }
            (activity as BaseActivity?)?.hideKeyboard()

        } else {
            togglePromoCodeError(true)
        }
    }

    private fun resetPromoCode() {
        resetPromoDisplay()
        refreshDisplayedPrices(false)
    }

    /**
     * Any non-blank text enables the apply button and hides the promo error. Text set by code,
     * such as updateApplyPromoButton, fires this watcher too.
     */
    private fun setupPromoTextWatcher() {
        binding?.enterCodePromoEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                Timber.d( " =======> CodePromo afterTextChanged")

                binding?.btnApplyPromoCode?.isEnabled = s.toString().isNotBlank()
                togglePromoCodeError(false)
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    private fun setupClearCartClick() {
        binding?.clearCartButton?.setOnClickListener(::onClearCartClick)
    }

    /**
     * Without a member, or without a next onboarding code, the view is hidden. Copying a code
     * fills the field with member.nextPromoCode and clicks apply for the user.
     */
    private fun setupOnboardingPromo() {
        val member = MemberRepository.member ?: run {
            binding?.onboardingPromoCodeView?.visibility = View.GONE
            return
        }
        val nextPromoCode = getNextPromoCode(member)
        if (nextPromoCode == null) {
            binding?.onboardingPromoCodeView?.visibility = View.GONE
        } else {
            binding?.onboardingPromoCodeView?.setData(nextPromoCode)
            binding?.onboardingPromoCodeView?.visibility = View.VISIBLE
        }

        binding?.onboardingPromoCodeView?.setListener(object : OnboardingPromoCodeView.Listener {
            override fun onPromoCodeCopied() {
                binding?.enterCodePromoEditText?.setText(member.nextPromoCode)
                binding?.btnApplyPromoCode?.callOnClick()
            }
        })
    }

    /**
     * Binds the auth switch to the activity-scoped AuthViewModel with this fragment as owner.
     */
    private fun setupAuthView() {
        AuthButtonBinder(binding?.switchAuth, authViewModel, this, requireContext())
    }

    /**
     * Members paying through PAYMENT_SHEET get no method selector. The early return also leaves
     * the TR paper and TR digital controls as they were. For other members, TR paper is shown only
     * when allowed, and the TR digital controls are wired or hidden according to
     * canPayWithTrDigital.
     */
    private fun setupPaymentMethods() {
        val member = MemberRepository.member
        if (member?.paymentMethodType == PaymentType.PAYMENT_SHEET) {
            binding?.selectPaymentMethodTitleView?.visibility = View.GONE
            binding?.selectPaymentMethodButton?.visibility = View.GONE
            return
        }

        binding?.selectPaymentMethodTitleView?.visibility = View.VISIBLE
        binding?.selectPaymentMethodButton?.visibility = View.VISIBLE
        binding?.selectPaymentMethodButton?.setOnClickListener(::onPaymentMethodClick)

        // paper restaurant tickets
        if (canProceedTrPaperPayment()) {
            // Despite its name, onCreditCardClick opens the paper ticket screen, the same as
            // onTrPaperClicked.
            binding?.selectTrPaperButton?.visibility = View.VISIBLE
            binding?.selectTrPaperButton?.setOnClickListener(::onCreditCardClick)
        } else {
            binding?.selectTrPaperButton?.visibility = View.GONE
        }

        if (canPayWithTrDigital()) {
            binding?.payNowTrDigitalPaymentButton?.setOnClickListener(::onTrDigitalPaymentClick)
            binding?.modifyCardLinearLayout?.setOnClickListener(::onModifyTrDigitalClick)
            binding?.deleteCardLinearLayout?.setOnClickListener(::onDeleteTrDigitalClick)
        } else {
            binding?.payNowTrDigitalPaymentButton?.visibility = View.GONE
            binding?.modifyCardLinearLayout?.visibility = View.GONE
            binding?.deleteCardLinearLayout?.visibility = View.GONE
        }
    }

    /**
     * Passes whether the selected slot allows cash, false when there is no slot, so the method
     * list can offer cash only where it is accepted.
     */
    private fun onPaymentMethodClick(view: View) {
        navigateSafe(
            CartRoutes.toPaymentMethods(
                shippingTimeViewModel.selectedShippingTime?.isCashAllowed ?: false,
                true
            )
        )
    }

    private fun onCreditCardClick(view: View) {
        navigateSafe(CartRoutes.toTrPaper())
    }

    private fun onAddressButtonClick(view: View) {
        navigateSafe(CartRoutes.toAddresses(true, true))
    }

    private fun setupAddressClick() {
        binding?.selectAddressButton?.setOnClickListener(::onAddressButtonClick)
    }

    /**
     * Delivery slots are fetched per address, so an alert blocks the screen until an address is
     * selected.
     */
    private fun onDeliveryClick(view: View) {
        // delivery options need an address
        if (AddressRepository.selectedAddress == null) {
            DialogHelper.showAlert(requireContext(), getString(R.string.warning), getString(R.string.address_required))
            return
        }
        navigateSafe(CartRoutes.toDelivery())
    }

    private fun setupShippingTimeClick() {
        binding?.selectDeliveryOptionButton?.setOnClickListener(::onDeliveryClick)
    }

    /**
     * The event argument is not read. handleReturningFrom3DSecure consumes the current value of
     * the same LiveData.
     */
    private fun onPaymentResultEvent(event: ConsumableEvent<PaymentIntentResult>) {
        Timber.d( " =======> EVENT onPaymentResultEvent")
        handleReturningFrom3DSecure()
    }

    /**
     * The TR card's stripeToken is sent as the Solnonor instrument id. Without a card, the
     * customer is sent to log in to TR digital first.
     */
    private fun onTrDigitalPaymentClick(view: View) {
        Timber.d( "====> paymentMethodTrDigital onClick processCheckout")
        // hasMissingInfo(true) also handles the shipping confirmation and the profile dialog, and
        // it can open the login itself. Payment starts only when it returns false.
        if (!hasMissingInfo(true)) {
            val trCard = checkoutViewModel.selectedTrCard
            Timber.d( "====> paymentMethodTrDigital onClick trCard=$trCard")

            if (trCard != null) {
                processCheckout(trCard.solnonorSubType, trCard.stripeToken)
            } else {
                navigateToLogin()
            }
        }
    }

    private fun onModifyTrDigitalClick(view: View) {
        Timber.d( "====> modifyPaymentMethodTrDigital onClick")

        // Log-in to digital restaurant tickets and manage them
        navigateToLogin()
    }

    /**
     * Deleting fires cardEvent, and onCreditCardEvent then fetches the card list again.
     */
    private fun onDeleteTrDigitalClick(view: View) {
        Timber.d( "====> deletePaymentMethodTrDigital onClick")
        checkoutViewModel.selectedTrCard?.let { creditCardsViewModel.deleteCard(it) }
    }

    private fun onTrPaperClicked(view: View) {
        navigateSafe(CartRoutes.toTrPaper())
    }

    /**
     * Restores the gift draft from Preferences. The switch listener is attached before the
     * restored text can turn it on, so the field is shown for a saved draft. Text is set before
     * the watcher is added, so restoring does not write back. Unchecking removes the key, but
     * clearing the field then stores an empty string, which reads back as blank.
     */
    private fun setupGiftMessage() {
        binding?.switchGiftMessage?.setOnCheckedChangeListener { _, isChecked ->
            binding?.messageGiftEditText.setVisible(isChecked)
            if (isChecked.not()) {
                Preferences.remove("option_gift_message")
                binding?.messageGiftEditText?.setText("")
            }
        }
        val giftMessage = Preferences.getString("option_gift_message", "")
        binding?.messageGiftEditText?.setText(giftMessage)
        if (giftMessage.isNotBlank()){
            binding?.switchGiftMessage?.isChecked = true
        }

        // Every edit saves the full draft under the same key read above, so it survives leaving
        // the screen.
        binding?.messageGiftEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                Preferences.edit { it.putString("option_gift_message", editable.toString()) }
            }
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    private fun setupCheckoutClick() {
        binding?.btnCartCheckout?.setOnClickListener(::onCheckoutButtonClick)
    }

    private fun onCheckoutButtonClick(view: View) {
        Timber.d( " ======> btn_cart_checkout onClick")

        onCheckoutButtonClicked()
    }

    /**
     * Starts checkout once no product change is in flight. While a product add or remove runs, it
     * tries again every 250 ms until transactionRetries runs out. Example: a change that ends
     * after 600 ms lets the third retry continue. Then hasMissingInfo, and fetchCart(true, true),
     * whose result leads to the stock check and processCheckout.
     */
    private fun onCheckoutButtonClicked() {
        Timber.d( " ======> onButtonCheckoutClicked")

        // handle concurrent transaction
        if (LocalCart.hasProductTransactionInProgress) {
            Timber.d( " ======> hasProductTransactionInProgress, wait 250ms and retry")
            if (transactionRetries <= 0) {
                Timber.d( " ======> maxTransactionInProgressRetry <= 0")

                transactionRetries = 20
                hideProgress()
                DialogHelper.showAlert(
                    requireContext(),
                    "Erreur !",
                    "Une erreur est survenue. Veuillez vérifier votre connexion internet et ré-essayer."
                )
                return
            }

            // retry checkout after 250ms
            showProgress()
            // Posted on the main looper, so retry and the later UI calls run on the UI thread.
            Handler(Looper.getMainLooper()).postDelayed({ retry() }, 250)
            return
        }
        if (!hasMissingInfo()) {
            showProgress()
            fetchCart(true, true)
        } else {
            Timber.d( "=====> has missing info = TRUE")
        }
    }

    /**
     * Returns true when checkout must stop, often after showing a dialog. Missing address, an
     * unavailable chosen slot and an empty gift message are gathered into one alert. Next comes a
     * one-time shipping confirmation per session. TR digital then needs a complete profile, and a
     * card payment needs the minimum amount.
     */
    private fun hasMissingInfo(isBeforeTrDigitalSelection: Boolean = false): Boolean {
        Timber.d( "=====> hasMissingInfo isBeforeTrDigitalSelection=$isBeforeTrDigitalSelection")

        val draftText = binding?.messageGiftEditText?.text?.toString()

        var missingInfoDialogMessage = ""

        // ADRESSE
        if (AddressRepository.selectedAddress == null) {
            // trimIndent drops the first and last blank lines, so each entry becomes "- text\n".
            // Example: a missing address and a missing gift message give two lines.
            missingInfoDialogMessage += """
                - ${getString(R.string.missing_address)}

                """.trimIndent()
        }

        // LIVRAISON
        val selectedShippingTime = ShippingTimeRepository.selectedShippingTime

        // A null slot is not reported here. Only a chosen slot that is no longer available adds a
        // line.
        if (selectedShippingTime != null && !isShippingTimeAvailable(selectedShippingTime)) {
            missingInfoDialogMessage += """
                - ${getString(R.string.missing_shipping_time)}

                """.trimIndent()
        }

        // MESSAGE CADEAU
        if (isGiftMessageChecked() && draftText.isNullOrBlank()) {
            missingInfoDialogMessage += """
                - ${getString(R.string.missing_gift_message)}

                """.trimIndent()
        }

        if (missingInfoDialogMessage.isNotEmpty()) {
            DialogHelper.showAlert(requireContext(), getString(R.string.missing_info_title), missingInfoDialogMessage)
            return true
        }

        Timber.d( "=====> Session.hasSelectedHisShippingTime=${Session.hasSelectedHisShippingTime}")
        // The confirmation appears when the delivery button is not on screen in the scroll view,
        // or when there is no scroll view. If the button is visible, the user is assumed to have
        // seen the slot and the flag stays false.
        if (!Session.hasSelectedHisShippingTime) {
            val scrollView = binding?.scrollView
            if (scrollView == null || !scrollView.isChildVisible(binding?.selectDeliveryOptionButton)) {
                Timber.d( "====> showConfirmShippingAddressDialog")
                context?.let {
                    val msg =
                        "Vous avez choisi de vous faire livrer:\n\n - " + binding?.selectDeliveryOptionButton?.text1
                    // The dialog continues the flow on its own, with the login or the checkout
                    // fetch. The caller still gets true and stops.
                    DialogHelper.showConfirmation(it, msg) {
                        Session.hasSelectedHisShippingTime = true
                        if (isBeforeTrDigitalSelection) {
                            navigateToLogin()
                        } else if (!hasCartMinimumRequiredAmount()) {
                            showProgress()
                            fetchCart(true, true)
                        }
                    }
                }
                return true
            }
        }

        if (isBeforeTrDigitalSelection) {
            val hasCompleteProfile = MemberRepository.member?.isProfilComplete ?: false

            if (!hasCompleteProfile) {
                showAskMemberInfoDialog(isBeforeTrDigitalSelection)
                return true
            }

            return false
        } else {
            // Returns hasCartMinimumRequiredAmount as it is, true when the cart is below its
            // minimum, which also shows the error.
            return hasCartMinimumRequiredAmount()
        }
    }

    /**
     * Checks the checkout conditions in order: no add or remove in progress, a selected address, a
     * selected card, a valid slot, items in the cart and a valid total. Each result is written to
     * the log.
     */
    private fun setCheckoutIsAllowed(shouldEnable: Boolean = true) {
        Timber.d( " =======> setCheckoutIsAllowed $shouldEnable")
        val noopInProgress = !LocalCart.isAddingProduct && !LocalCart.isRemovingProduct
        val hasCartItems = LocalCart.cartItems.isNotEmpty()
        Timber.d( " =======> noopInProgress $noopInProgress")
        Timber.d( " =======> hasCartItems $hasCartItems")
        Timber.d( " =======> isValidCartTotal ${isValidCartTotal()}")
        Timber.d( " =======> selectedAddress ${checkoutViewModel.selectedAddress != null}")
        Timber.d( " =======> selectedCreditCard ${checkoutViewModel.selectedCreditCard != null}")
        Timber.d( " =======> getSelectedShippingTime ${shippingTimeViewModel.selectedShippingTime != null}")
        Timber.d( " =======> !LocalCart.isPaymentTransactionInProgress ${!LocalCart.isPaymentTransactionInProgress}")

        if (shouldEnable && noopInProgress) {
            if (checkoutViewModel.selectedAddress != null) {
                // cashPayment ok / paymentMethod ok
                if (checkoutViewModel.selectedCreditCard != null) {
                    val selectedShippingTime = shippingTimeViewModel.selectedShippingTime
                    if (selectedShippingTime != null && selectedShippingTime.isValid && LocalCart.cartItems.isNotEmpty() && isValidCartTotal()) {
                        // only read; the checkout button state is left unchanged
                        LocalCart.isPaymentTransactionInProgress
                    }
                }
            }
        }
    }

    /**
     * The switch appears only for slots that allow tranquility. The listener undoes a check when
     * cash is chosen. Unchecking it runs the listener again with false, which does nothing.
     */
    private fun setupTranquilityListener() {
        Timber.d( " ====> setSwitchTranquilityListener shippingTimeViewModel.isTranquilityAllowed() = ${shippingTimeViewModel.isTranquilityAllowed()}")

        if (shippingTimeViewModel.isTranquilityAllowed()) {
            binding?.switchTranquility?.visibility = View.VISIBLE

            binding?.switchTranquility?.setOnCheckedChangeListener { button, isChecked ->
                Timber.d( " ====> onCheckedChanged isChecked = $isChecked")
                if (PaymentRepository.selectedPaymentMethod == "cash" && isChecked) {
                    button.isChecked = false
                    DialogHelper.showAlert(requireContext(), getString(R.string.warning), getString(R.string.tranquility_unavailable_with_cash))
                }
            }

        } else {
            binding?.switchTranquility?.visibility = View.GONE
        }
    }

    /**
     * True when the slot has no order minimum, when the member is staff, or when the subtotal
     * reaches either threshold. Example: free from 60 and paid from 25, so a subtotal of 30 passes
     * and 20 fails. Without a slot both thresholds are 0, so any non-negative subtotal passes.
     */
    private fun isValidCartTotal(): Boolean {
        Timber.d( "===> isValidCartTotal")

        if (!hasNoOrderMinimum()) {
            val member = MemberRepository.member
            if (member == null || !member.checkIsStaff()) {
                if (LocalCart.subtotal.toDouble() >= (shippingTimeViewModel.selectedShippingTime?.freeShippingFrom ?: 0.0)) {
                    return true
                }

                if (LocalCart.subtotal.toDouble() >= (shippingTimeViewModel.selectedShippingTime?.paidShippingFrom ?: 0.0)) {
                    Timber.d( "===> price >= paidShippingFrom")
                    return true
                }

                return false
            }
        }

        Timber.d( "===> isNoOrderMinimum = true || isStaff = true")
        return true
    }

    /**
     * False when no slot is selected.
     */
    private fun hasNoOrderMinimum(): Boolean {
        return shippingTimeViewModel.selectedShippingTime?.isNoOrderMinimum ?: false
    }

    /**
     * The name reads inverted: true means the minimum is not reached and the alert was shown.
     * Staff status comes from LocalCart here, while isValidCartTotal reads it from the member.
     */
    fun hasCartMinimumRequiredAmount(): Boolean {
        Timber.d( "====> hasCartMinimumRequiredAmount")

        if (!LocalCart.isStaff && !hasNoOrderMinimum()) {
            if (!isValidCartTotal()) {
                Timber.d( " ======> if he is not staff and no_order_minimum is not enabled, verify minimum amount for order")
                showMinimumAmountError()
                return true
            }
        }
        return false
    }

    /**
     * Uses up one retry before trying again. When the count reaches 0, onCheckoutButtonClicked
     * shows the alert and sets it back to 20.
     */
    private fun retry() {
        Timber.d( " ======> retry")
        transactionRetries--
        onCheckoutButtonClicked()
    }

    /**
     * Subtotal plus shipping fee, minus promo discount, minus cart discount, never below zero.
     * Example: 40 + 4.9 - 5 - 0 = 39.9, and 10 + 0 - 15 gives 0. The Double values become
     * BigDecimal through BigDecimal(Double), which keeps their exact binary value.
     */
    private fun computeFinalTotal(): BigDecimal {
        val shippingFee = getShippingFee()
        return LocalCart.subtotal
            .add(BigDecimal(shippingFee))
            .subtract(BigDecimal(promoDiscount))
            .subtract(LocalCart.discount)
            .max(BigDecimal(0))
    }

    /**
     * Paper tickets need a shipping address that accepts them, the feature turned on in config,
     * and no payment detail whose type is one of the configured detail subtypes.
     */
    private fun canProceedTrPaperPayment(): Boolean {
        val address = AddressRepository.shippingAddress
        if (address != null && address.isTrPaperAllowed) {
            val nonFinalPaymentTypes = ConfigRepository.paymentDetailTypes.map { it.subType }
            val hasAlreadyStartedPaymentWithNonFinalMethod = LocalCart.paymentDetails.any {
                nonFinalPaymentTypes.contains(it.type)
            }
            if (ConfigRepository.isTrPaperEnabled && !hasAlreadyStartedPaymentWithNonFinalMethod) {
                return true
            }
        }
        return false
    }

    /**
     * The same rule as paper tickets, without the address check. The two forEach and log lines
     * only trace the inputs.
     */
    private fun canPayWithTrDigital(): Boolean {
        val nonFinalPaymentTypes = ConfigRepository.paymentDetailTypes.map { it.subType }
        Timber.d( "====> canPayWithTrDigital nonFinalPaymentTypes=$nonFinalPaymentTypes")

        LocalCart.paymentDetails.forEach {
            Timber.d( "====> canPayWithTrDigital LocalCart.paymentDetail=${it.type}")
        }

        val hasAlreadyStartedPaymentWithNonFinalMethod = LocalCart.paymentDetails.any {
            nonFinalPaymentTypes.contains(it.type)
        }
        Timber.d( "====> canPayWithTrDigital hasAlreadyStartedPaymentWithNonFinalMethod=$hasAlreadyStartedPaymentWithNonFinalMethod")

        return ConfigRepository.isTrDigitalEnabled && !hasAlreadyStartedPaymentWithNonFinalMethod
    }

    /**
     * Hides both the method selector and the TR buttons, for unlimited-funds detail lists.
     */
    private fun hidePaymentSection() {
        Timber.d( "====> paymentDetails hidePaymentSection")
        binding?.selectPaymentMethodTitleView?.visibility = View.GONE
        binding?.selectPaymentMethodButton?.visibility = View.GONE
        binding?.selectTrPaperButton?.visibility = View.GONE
        binding?.payNowTrDigitalPaymentButton?.visibility = View.GONE
    }

    /**
     * Only shows the TR buttons when they are allowed. It never hides them, so a button already
     * visible stays visible.
     */
    private fun showPaymentSection() {
        Timber.d( "====> paymentDetails showPaymentSection")
        binding?.selectPaymentMethodTitleView?.visibility = View.VISIBLE
        binding?.selectPaymentMethodButton?.visibility = View.VISIBLE

        // paper restaurant tickets
        if (canProceedTrPaperPayment()) {
            binding?.selectTrPaperButton?.visibility = View.VISIBLE
        }

        // payment with tr-d
        if (canPayWithTrDigital()) {
            binding?.payNowTrDigitalPaymentButton?.visibility = View.VISIBLE
        }
    }

    /**
     * True only when there is a code that is not blank and a discount above zero. A code that
     * passed verification with a zero discount does not count.
     */
    private fun hasPromoCode(): Boolean {
        return !promoCode.isNullOrBlank() && promoDiscount > 0.0
    }

    /**
     * No slot means a 0.0 fee, shown as free shipping.
     */
    private fun getShippingFee(): Double {
        val selectedShippingTime = shippingTimeViewModel.selectedShippingTime ?: return 0.0

        return computeShippingFee(
            selectedShippingTime,
            hasNoOrderMinimum(),
            hasNoShippingFee()
        )
    }

    /**
     * Example: a slot with paid shipping from 25 and a subtotal of 18 shows the minimum-amount
     * label with 25. Without a slot, or at 25 or more, the label is hidden.
     */
    private fun updateShippingTimeLabel() {
        val timeSlot = shippingTimeViewModel.selectedShippingTime
        val price = LocalCart.subtotal.toDouble()
        val showPaidShipping = timeSlot != null && price < timeSlot.paidShippingFrom

        binding?.shippingTimeLabelTextView.setVisible(showPaidShipping)
        if (showPaidShipping) {
            binding?.shippingTimeLabelTextView?.text = getString(
                R.string.minimum_order_amount_format,
                timeSlot!!.paidShippingFrom.formatPrice()
            )
        }
    }

    private fun hasNoShippingFee(): Boolean {
        return shippingTimeViewModel.selectedShippingTime?.isWithoutShippingFee ?: false
    }

    /* ============================================================ */
    /* VALIDATION */
    /* ============================================================ */

    private fun onAddressesChanged(addresses: List<Address>?) {
        // A null list is ignored. Otherwise only the label is redrawn, because the label reads
        // AddressRepository and not this list.
        addresses?.let {
            Timber.d( "===> EVENT addresses size = ${it.size}")
            updateAddressDisplay()
        }
    }

    /**
     * A new address changes which checkout conditions hold, so they are checked again.
     */
    private fun onAddressSelected(address: Address?) {
        Timber.d("===> EVENT selectedAddress = $address")
        updateAddressDisplay()
        setCheckoutIsAllowed()
    }

    private fun onCreditCardSelected(selectedCreditCard: CreditCard?) {
        Timber.d( "===> EVENT selectedCreditCard = $selectedCreditCard")
        displaySelectedPaymentMethod()
        setCheckoutIsAllowed()
    }

    /**
     * Acts on the Solnonor status. The LiveData value is then replaced with an empty event, so a
     * view that attaches again does not run the same status twice. Pending statuses call
     * processCheckout again with the matching provider and no instrument id. Success finishes with
     * the stored order id, failure shows the error, and other statuses are ignored.
     */
    private fun onSolnonorTriggerEvent(event: ConsumableEvent<SolnonorStatus>) {
        Timber.d( " =======> EVENT triggerPaymentBySolnonorEvent")

        event.getContentIfNotConsumed()?.let { status ->
            checkoutViewModel.solnonorTriggerEvent.value = ConsumableEvent(null)

            when (status) {
                SolnonorStatus.SOLNONOR_BIMPLY_PAYMENT_PENDING -> {
                    processCheckout(solnonorSubTypeProvider = PaygreenProvider.BIMPLY.toString())
                }

                SolnonorStatus.SOLNONOR_RESTOFLASH_PAYMENT_PENDING -> {
                    processCheckout(solnonorSubTypeProvider = PaygreenProvider.RESTOFLASH.toString())
                }

                SolnonorStatus.SOLNONOR_UP_PAYMENT_PENDING -> {
                    processCheckout(solnonorSubTypeProvider = PaygreenProvider.UP.toString())
                }

                SolnonorStatus.SOLNONOR_SWILE_PAYMENT_PENDING -> {
                    processCheckout(solnonorSubTypeProvider = PaygreenProvider.SWILE.toString())
                }

                SolnonorStatus.SOLNONOR_SODEXO_PAYMENT_PENDING -> {
                    processCheckout(solnonorSubTypeProvider = PaygreenProvider.SODEXO.toString())
                }

                SolnonorStatus.SOLNONOR_PAYMENT_SUCCESS -> {
                    onCheckoutSuccess(checkoutViewModel.processingOrderId)
                }

                SolnonorStatus.SOLNONOR_PAYMENT_FAIL -> {
                    onCheckoutError("Payment failed. status=$status")
                }

                else -> {}
            }
        }
    }

    /**
     * Any unconsumed card event, whatever its value, fetches the cards again.
     */
    private fun onCreditCardEvent(event: ConsumableEvent<Boolean>) {
        if (event.getContentIfNotConsumed() != null) {
            creditCardsViewModel.fetchCreditCards()
        }
    }

    /**
     * Progress is always hidden. The alert and the Crashlytics record happen only once per event.
     */
    private fun onPaymentErrorEvent(event: ConsumableEvent<String>) {
        Timber.d( " =======> EVENT onPaymentErrorEvent")
        hideProgress()
        event.getContentIfNotConsumed()?.let {
            onCheckoutError(it)
        }
    }

    /**
     * The event is checked but not consumed, so this redraw runs on every delivery of an event
     * that no other observer has consumed. The shipping label is updated even without a slot,
     * which hides it.
     */
    private fun onShippingTimeEvent(event: ConsumableEvent<*>) {
        if (!event.hasBeenConsumed) {
            shippingTimeViewModel.selectedShippingTime?.let { st ->
                binding?.selectDeliveryOptionButton?.setText1(st.text)
                updateShippingFeeDisplay(st)
                updateCashPaymentForShipping(st)
                updateFinalTotalAndCheckoutButton()
                setupTranquilityListener()
                setCheckoutIsAllowed()
            }
            updateShippingTimeLabel()
        }
    }

    /**
     * Only for a cash payment on a slot that forbids cash. The label then shows the card or the
     * select prompt, while PaymentRepository keeps cash.
     */
    private fun updateCashPaymentForShipping(selectedShippingTime: ShippingTime) {
        if (PaymentRepository.selectedPaymentMethod != "cash") return
        if (!selectedShippingTime.isCashAllowed) {
            displaySelectedPaymentMethod()
        }
    }

    /**
     * With verifyPromoCode and a stored code, this only sends a verification and returns.
     * onPromoCodeVerified calls back with false to draw. Otherwise, a discount left without a code
     * and an empty cart each reset the promo state before every summary part is redrawn.
     */
    private fun refreshDisplayedPrices(verifyPromoCode: Boolean) {
        Timber.d( " =======> refreshDisplayedPrices verifyPromoCode=$verifyPromoCode nbVerifCodePendingReq=$pendingPromoRequests")

        if (verifyPromoCode && !promoCode.isNullOrBlank()) {
            pendingPromoRequests++
            promoCode?.uppercase()?.let {
                cartViewModel.verifyPromoCode(it)
            }
            return
        }

        if (promoCode.isNullOrBlank() && promoDiscount > 0.0) {
            resetPromoDisplay()
        }

        // Example: once LocalCart reaches 0 items, the promo is cleared, the clear-cart button is
        // hidden and the empty-cart views are shown.
        val isCartEmpty = LocalCart.itemCount == 0
        if (isCartEmpty) {
            resetPromoDisplay()
        }
        binding?.clearCartButton?.visibility = if (isCartEmpty) View.GONE else View.VISIBLE

        updateCheckoutVisibility()
        binding?.cartEmptyView.setVisible(isCartEmpty)

        updatePromoCodeButton()
        updateApplyPromoButton()
        updateCartTotal()
        updatePromoDiscountRow()
        updateDiscountDisplay()
        updateFinalTotalAndCheckoutButton()
        updateShippingTimeLabel()
        updateOtherPaymentDetails()
    }

    /**
     * While a code is applied, the button uses the delete tint and text. Without one, the default
     * tint comes back.
     */
    private fun updatePromoCodeButton() {
        val promoCodeButtonText: Int
        if (hasPromoCode()) {
            binding?.btnApplyPromoCode?.backgroundTintList = promoCodeButtonDeleteVariantColorStateList
            promoCodeButtonText = R.string.promo_code_delete
        } else {
            binding?.btnApplyPromoCode?.backgroundTintList = null
            promoCodeButtonText = R.string.promo_code_apply
        }
        binding?.btnApplyPromoCode?.setText(promoCodeButtonText)
    }

    /**
     * Setting the text fires the promo watcher, which enables the button again for non-blank text
     * and hides the promo error.
     */
    private fun updateApplyPromoButton() {
        binding?.enterCodePromoEditText?.isEnabled = !hasPromoCode()
        binding?.enterCodePromoEditText?.setText(promoCode)
    }

    /**
     * Fetches shipping times for the selected address. With no selected address it does nothing.
     * It returns the fragment so calls can be chained.
     */
    private fun refetchShippingTimes(): CheckoutFragment {
        Timber.d(  "===> refetchShippingTimes")

        val address = AddressRepository.selectedAddress ?: return this
        // Uses the address's first component and sends it as a string.
        val (addressId) = address
        shippingTimeViewModel.fetchShippingTimes(addressId.toString())
        return this
    }

    /**
     * A null message falls back to the default invalid-code text. The text is set even when the
     * error gets hidden.
     */
    private fun togglePromoCodeError(isEnabled: Boolean, errorMsg: String? = null) {
        Timber.d("=====> togglePromoCodeError isEnabled=$isEnabled errorMsg=$errorMsg")
        binding?.codePromoErrorTextView?.text = errorMsg ?: getString(R.string.promo_code_invalid)
        binding?.codePromoErrorTextView.setVisible(isEnabled)
    }

    /**
     * Handles a promo verification answer. Only the last outstanding answer is applied, and only
     * when its code matches the stored one ignoring case. A valid positive discount fetches the
     * cart again with progress shown. A zero discount explains an unmet minimum or a description.
     * An invalid code clears the stored code and shows the error.
     */
    private fun onPromoCodeVerified(event: ConsumableEvent<PromoVerification>) {
        Timber.d("===> EVENT PromoCodeVerificationEvent")
        val verification = event.getContentIfNotConsumed() ?: return

        // Example: with two requests in flight, the first answer brings the count to 1 and is
        // dropped. The second brings it to 0 and is applied.
        pendingPromoRequests = max(0, pendingPromoRequests - 1)
        Timber.d("===> nbVerifCodePendingReq=$pendingPromoRequests")
        if (pendingPromoRequests > 0) {
            Timber.d("===> PromoCodeVerificationEvent, do nothing because has more recent request in progress")
            return
        }

        if (promoCode.equals(verification.code, true)) {
            promoDiscount = if (verification.isValid) verification.discount else 0.0
            refreshDisplayedPrices(false)
            setCheckoutIsAllowed()

            // The error is shown after the refresh above. The refresh rewrites the field, and its
            // watcher would otherwise hide the error again.
            if (!verification.isValid) {
                promoCode = ""
                togglePromoCodeError(true, verification.errorMessage)
            } else if (verification.discount == 0.0) {
                // Example: a minimum of 30 with a subtotal of 22 shows the minimum-amount message
                // with 30.
                if (verification.minimumAmount > 0.0 && LocalCart.subtotal.toDouble() < verification.minimumAmount) {
                    val message = String.format(
                        getString(R.string.promo_code_minimum_amount_format),
                        verification.minimumAmount.formatPrice()
                    )
                    togglePromoCodeError(true, message)
                } else {
                    val description = verification.description
                    if (!description.isNullOrBlank()) {
                        showPromoCodeDescription(verification.description)
                    }
                }
            } else {
                // The cart is fetched again with progress shown, and its totals are redrawn when
                // the fetch event arrives.
                fetchCart(true, false).showProgress()
            }
        }
    }

    /**
     * Only logs the description. Nothing is displayed.
     */
    private fun showPromoCodeDescription(description: String?) {
        Timber.d(" =======> showPromoCodeDescription description=$description")
    }

    /* ============================================================ */
    /* SOLNONOR */
    /* ============================================================ */

    private fun navigateToWebView(url: String) {
        // Navigates only when the host is a BaseActivity. Otherwise progress stays shown and
        // isAwaitingSolnonorResult stays set.
        Timber.d( "====> navigateToWebView url=$url")
        if ((activity as? BaseActivity) != null) {
            navigateSafe(CartRoutes.toWebView(url, null, true))
        }
    }

    /**
     * Consumes a waiting payment intent result and continues the payment with it. Returns true
     * when one was found, so onCartFetched keeps the spinner instead of restoring the screen.
     */
    private fun handleReturningFrom3DSecure(): Boolean {
        Timber.d( " ======> handleReturningFrom3DSecure")

        val paymentIntentResult = checkoutViewModel.paymentIntentResultEvent.value?.getContentIfNotConsumed()
        Timber.d( " ======> paymentIntentResult=$paymentIntentResult")

        paymentIntentResult?.let {
            handleCheckoutAfterRequiredAction(it)
            return true
        }
        return false
    }

    /**
     * Canceled is reported as a checkout error. Failed goes through onPaymentError with the
     * error's localized message. Completed finishes with the stored order id.
     */
    private fun onPaymentSheetResultForPayment(paymentSheetResult: PaymentSheetResult) {
        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                Timber.d( "=====> onPaymentSheetResultForPayment Canceled")
                onCheckoutError("Payment failed. error code 3 : PaymentSheetResult.Canceled")
            }

            is PaymentSheetResult.Failed -> {
                Timber.d( "=====> onPaymentSheetResultForPayment Error: ${paymentSheetResult.error}")
                onPaymentError(paymentSheetResult.error.localizedMessage)
            }

            is PaymentSheetResult.Completed -> {
                Timber.d( "=====> onPaymentSheetResultForPayment Completed")
                onCheckoutSuccess(checkoutViewModel.processingOrderId)
            }
        }
        // Runs after every branch. For Completed it may hide progress before the order coroutine
        // from onCheckoutSuccess shows the confirmation.
        hideProgress()
    }

    /**
     * The row view is not changed here. It follows the quantity events that onCartRefreshed
     * receives from the cart view model.
     */
    override fun onDecrement(cartItem: CartItem) {
        cartItem.product?.let {
            cartViewModel.removeProduct(it, Origin.CART.toProductOrigin())
        }
    }

    override fun onIncrement(cartItem: CartItem) {
        cartItem.product?.let {
            cartViewModel.addProduct(it, Origin.CART.toProductOrigin())
        }
    }

    /**
     * The code and discount live in PromoRepository, not in the fragment, so they outlive the
     * fragment and are shared with anything else reading that repository.
     */
    companion object {

        var promoCode: String?
            get() = PromoRepository.promoCode
            set(value) {
                PromoRepository.promoCode = value
            }

        var promoDiscount: Double
            get() = PromoRepository.promoDiscount
            set(value) {
                PromoRepository.promoDiscount = value
            }

        /**
         * Example: a member who is staff, or on a slot with no minimum or no shipping fee, pays
         * only extraFee. A subtotal of 50 with free shipping from 45 also pays only extraFee.
         * Otherwise a 4.9 shipping fee plus 1.0 extra gives 5.9. Without a member the first rule
         * never applies.
         */
        private fun computeShippingFee(
            shippingTime: ShippingTime,
            isNoOrderMinimum: Boolean,
            isWithoutShippingFee: Boolean
        ): Double {
            val member = MemberRepository.member
            return when {
                member != null && (isNoOrderMinimum || member.isStaff || isWithoutShippingFee) ->
                    shippingTime.extraFee

                LocalCart.subtotal.toDouble() >= shippingTime.freeShippingFrom ->
                    shippingTime.extraFee

                else ->
                    shippingTime.shippingFee + shippingTime.extraFee
            }
        }
    }
}

/**
 * Receives the stock check result for a fragment. With requiresMemberCheck, a valid stock leads to
 * the profile dialog for a missing or incomplete profile, or to processCheckout. Without it, the
 * cart screen is redrawn. A stock error opens a dialog whose dismissal fetches the cart again.
 */
class CartStockListener(
    private val requiresMemberCheck: Boolean,
    private val fragment: CheckoutFragment
) : CartStockCallback {
    override fun onCartItemsStockValid() {
        Timber.d("======> onCartItemsStockValid processCheckout")
        if (this.requiresMemberCheck) {
            val member = StartupRoute.currentMember()
            if (member == null || !member.isProfilComplete) {
                fragment.showAskMemberInfoDialog()
            } else {
                fragment.processCheckout()
            }
        } else {
            fragment.onCartFetched()
        }
    }

    override fun onCartStockError(itemsRemoved: List<*>) {
        Timber.d(" ======> onCartStockError")
        fragment.context?.let { context ->
            DialogHelper.showCartStockError(context, itemsRemoved, StockErrorDismissListener(fragment))
        }
    }
}

/**
 * Only dismissing the stock error dialog acts. If the fragment is still visible, it shows
 * progress, clears the rows and runs a plain cart fetch to show the updated stock.
 */
class StockErrorDismissListener(
    private val fragment: CheckoutFragment
) : DialogHelper.DialogListener {
    override fun onConfirm() {
    }

    override fun onDismiss() {
        Timber.d("====> onDismiss cartItemsStockError popup")
        if (!fragment.isVisible) {
            return
        }
        fragment.showProgress()
        fragment.clearCartViews()
        fragment.fetchCart()
    }
}

/**
 * Handles the confirm button of a confirmation dialog. With requiresMemberCheck it asks for a
 * missing or incomplete profile, or opens the TR login. Otherwise it starts the checkout fetch
 * when the cart meets its minimum.
 */
class ConfirmListener(
    private val requiresMemberCheck: Boolean,
    private val fragment: CheckoutFragment
) : DialogHelper.DialogListener {
    override fun onConfirm() {
        Timber.d("====> onConfirm")
        if (this.requiresMemberCheck) {
            val member = StartupRoute.currentMember()
            if (member == null || !member.isProfilComplete) {
                fragment.showAskMemberInfoDialog(true)
            } else {
                fragment.navigateToLogin()
            }
        } else if (!fragment.hasCartMinimumRequiredAmount()) {
            fragment.showProgress()
            fragment.fetchCart(true, true)
        }
    }

    override fun onDismiss() {
    }
}

/**
 * Collecting makes the startup load run. IgnoreCollector drops every value it emits.
 */
private class LoadAndCollectLambda {
    suspend fun invoke() {
        StartupRoute().load().collect(IgnoreCollector)
    }
}

/**
 * Polls the order's status, passing 8000L to pollOrderStatus, and hands each result to
 * OrderResultCollector.
 */
private class OrderSubmitLambda(
    private val orderId: String,
    private val fragment: CheckoutFragment,
    private val context: Context,
    private val amount: BigDecimal,
    private val taxAmount: Double,
    private val source: String
) {
    suspend fun invoke() {
        PaymentRepository().pollOrderStatus(orderId, 8000L)
            .collect(OrderResultCollector(fragment, context, amount, taxAmount, source))
    }
}

/**
 * Turns polled order results into fragment calls. taxAmount is passed in trackOrderPurchase's
 * nbItems position and source in its usedPromoCode position.
 */
private class OrderResultCollector(
    private val fragment: CheckoutFragment,
    private val context: Context,
    private val amount: BigDecimal,
    private val taxAmount: Double,
    private val source: String
) : FlowCollector<LoadResult<Order>> {
    override suspend fun emit(value: LoadResult<Order>) {
        collectOrderResult(value)
    }

    /**
     * Only successful results are handled. Without an error, analytics runs when data exists and
     * the confirmation always opens. Every successful result then ends the order session, waits
     * 500 ms and hides progress.
     */
    suspend fun collectOrderResult(result: LoadResult<Order>) {
        if (result.isSuccess) {
            if (result.error == null) {
                result.data?.let { order ->
                    fragment.trackOrderPurchase(context, order, amount.toDouble(), taxAmount, source)
                }
                fragment.showOrderConfirmation(result.data)
            }
            OrderSession.setOrderInProgress(false)
            delay(500L)
            fragment.hideProgress()
        }
    }
}

// Drops every emitted value; collecting only drives the flow.
private object IgnoreCollector : FlowCollector<LoadResult<*>> {
    override suspend fun emit(value: LoadResult<*>) {
    }
}

// Observer backed by a function, compared through the wrapped function.
private class FunctionObserverWrapper<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Equality is decided by the wrapped function. Two wrappers of the same function are equal, so
     * LiveData treats them as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        if ((other is Observer<*>) && (other is FunctionAdapter)) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Uses the wrapped function's hash code, which matches the equality above.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}

/**
 * Sends a member update through StartupRoute and hands each result to MemberUpdateCollector,
 * telling it whether to open the login afterwards.
 */
private class MemberUpdateLambda(
    private val memberId: Int?,
    private val firstName: String,
    private val lastName: String,
    private val phone: String,
    private val email: String,
    private val goToLoginAfterUpdate: Boolean,
    private val fragment: CheckoutFragment
) {
    suspend fun invoke() {
        StartupRoute().updateMember(memberId, firstName, lastName, phone, email)
            .collect(MemberUpdateCollector(goToLoginAfterUpdate, fragment))
    }
}

private class MemberUpdateCollector(
    private val goToLoginAfterUpdate: Boolean,
    private val fragment: CheckoutFragment
) : FlowCollector<LoadResult<Int>> {
    override suspend fun emit(value: LoadResult<Int>) {
        collectMemberUpdate(value)
    }

    /**
     * Only successful results are handled. One that still carries an error opens the error dialog
     * with its message. A clean one opens the login or starts processCheckout, depending on
     * goToLoginAfterUpdate.
     */
    suspend fun collectMemberUpdate(result: LoadResult<Int>) {
        if (result.isSuccess) {
            if (result.error != null) {
                Timber.d("====> error askMemberInfoDialog")
                val message = result.error?.message
                DialogHelper.showDialog(
                    context = fragment.requireContext(),
                    title = fragment.getString(com.renravia.labellevie.R.string.member_info_error_title),
                    message = message)
            } else {
                Timber.d(" ====> Member profil updated successfully, processCheckout")
                if (this.goToLoginAfterUpdate) {
                    fragment.navigateToLogin()
                } else {
                    fragment.processCheckout()
                }
            }
        }
    }
}

/**
 * Saves the gift message draft on every edit, under the same key that setupGiftMessage reads. It
 * writes through PreferencesStore and skips null text.
 */
class GiftMessageWatcher : TextWatcher {
    
    private fun saveGiftMessage(editable: Editable?, editor: android.content.SharedPreferences.Editor) {
        editor.putString("option_gift_message", editable.toString())
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            PreferencesStore.edit { editor ->
                saveGiftMessage(s, editor)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) = Unit
}
