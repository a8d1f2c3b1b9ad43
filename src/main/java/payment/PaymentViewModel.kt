/*
 * Runs the checkout payment for the cart. A start method checks the member, profile, address, slot
 * and minimum amount, then builds a ConfirmPaymentBody from the repositories and the shared
 * cart-options view model. It sends the body to the synchronous or the asynchronous confirm
 * endpoint through PaymentRepository. Each response leads to one of a WebView URL, a Stripe
 * PaymentSheet config, a Stripe next action, a cart re-check for partial payments, or success. The
 * UI reports back through handlePaymentSheetResult, submitPaymentIntentResult,
 * onCheckoutWebViewFlowCompleted and onSolnonorPaymentFinalized. Success fetches and publishes the
 * order and resets every per-attempt field, and showPaymentError does the same reset on failure.
 */
package payment

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.renravia.models.request.ConfirmPaymentBody
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.OrderRepository
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.data.repositories.SlotRepository
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.PaymentResponse
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.StripeIntentResult
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import com.stripe.android.paymentsheet.PaymentSheetResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.cart.CartManager
import app.cart.options.CartOptionsViewModel
import app.network.NoBackupPreferences
import app.cart.CartManager as StripeCartManager
import payment.PaymentProviders
import tracking2.AnalyticsTracker
import app.model.TrdProvider
import app.items.list.ContextAwareViewModel
import app.items.list.ContextHost
import app.recycler.OneTimeEvent
import payment.CartStatus
import app.errors.StripeErrorMapper
import app.orders.OrderCompletionHandler
import timber.log.Timber

/**
 * Relies on ContextAwareViewModel for getActivity and getContextHelper, which trViewModel and the
 * synchronous 3-D Secure launch use to reach the host screen.
 */
class PaymentViewModel : ContextAwareViewModel() {

    // region LiveData Properties

    // --- Core Payment State ---
    private val _paymentState = MutableLiveData<OneTimeEvent<PaymentState>>(OneTimeEvent(PaymentState.NOT_STARTED))
    /**
     * Starts at NOT_STARTED, which canStartPayment accepts for both a fresh start and a
     * continuation. Every start method moves it to LOADING before any check runs.
     */
    val paymentStateLive: LiveData<OneTimeEvent<PaymentState>> = _paymentState

    private val _orderResult = MutableLiveData<OneTimeEvent<Order?>>()
    /**
     * Receives the fetched Order after a successful payment, or null content when the order lookup
     * failed. The value is posted with postValue, so it can arrive after the state changes made in
     * the same pass.
     */
    val orderResultLive: MutableLiveData<OneTimeEvent<Order?>> = _orderResult

    private val _errorMessage = MutableLiveData<OneTimeEvent<String?>>()
    /**
     * showPaymentError replaces a null message with a generic text, so content posted through that
     * path is never null.
     */
    val errorMessageLive: LiveData<OneTimeEvent<String?>> = _errorMessage

    // --- UI Events / State Drivers ---
    private val _paymentSheetConfig = MutableLiveData<OneTimeEvent<StripeSheetConfig?>>()
    /**
     * Emitted only by handleAsyncPaymentApiResponse when every Stripe key is present. The observer
     * presents the PaymentSheet and is expected to return its result through
     * handlePaymentSheetResult.
     */
    val paymentSheetConfigLive: LiveData<OneTimeEvent<StripeSheetConfig?>> = _paymentSheetConfig

    private val _profileIncompleteEvent = MutableLiveData<OneTimeEvent<Unit?>>()
    /**
     * Fired by performPrePaymentChecks for an incomplete profile. confirmProfileUpdateAndProceed
     * is the re-entry point, and it resumes with the same intendedProvider.
     */
    val profileIncompleteLive: LiveData<OneTimeEvent<Unit?>> = _profileIncompleteEvent

    private val _minimumAmountErrorEvent = MutableLiveData<OneTimeEvent<Double?>>()
    /**
     * Carries the minimum order amount that was not reached, i.e. the slot's minPaidFee as
     * computed in performPrePaymentChecks.
     */
    val minimumAmountErrorLive: LiveData<OneTimeEvent<Double?>> = _minimumAmountErrorEvent

    private val _slotErrorEvent = MutableLiveData<OneTimeEvent<String?>>()
    /**
     * Carries the slot text, or a fallback label, while AppState.isReady is false.
     * confirmShippingTimeAndProceed sets that flag and restarts the payment.
     */
    val slotErrorLive: LiveData<OneTimeEvent<String?>> = _slotErrorEvent

    /**
     * Holds the amount still to pay, set by checkCartAndFinalizeAfterPartialPayment when the cart
     * shows more than 0.009 left.
     */
    private val _remainingAmount = MutableLiveData<OneTimeEvent<Double?>>()
    private val remainingAmountLive: LiveData<OneTimeEvent<Double?>> = _remainingAmount

    // --- Payment Method Selection & WebView ---
    private val _selectedMethod =
        MutableLiveData<OneTimeEvent<PaymentMethod2?>>(OneTimeEvent(determineInitialPaymentMethod()))
    /**
     * Its initial value is computed during property initialisation, before the init block runs,
     * from the payment type and card stored in PaymentRepository. selectPaymentMethod replaces it.
     */
    val selectedMethodLive: LiveData<OneTimeEvent<PaymentMethod2?>> =
        _selectedMethod

    /**
     * Carries either the SolnoNor paymentUrl or the Checkout challengeURL. The WebView's outcome
     * comes back through onSolnonorPaymentFinalized or onCheckoutWebViewFlowCompleted.
     */
    private val _webViewUrl = MutableLiveData<OneTimeEvent<String?>>() // For Checkout/SolnoNor WebView
    val webViewUrlLive: LiveData<OneTimeEvent<String?>> = _webViewUrl

    /**
     * Posted by cleanupAfterSuccess once the cart has been cleared, whether or not the order
     * details could be fetched.
     */
    val purchaseCompleted = MutableLiveData<OneTimeEvent<Unit?>>()
    // endregion

    // region Internal Properties
    private val paymentRepository = PaymentRepository()
    /**
     * These instances make the network confirm, order and cart calls. The current selection (card,
     * payment type) is read through PaymentRepository's companion members instead.
     */
    private val orderRepository = OrderRepository()
    private val cartRepository = CartRepository()

    // --- Temporary State for Payment Flow ---
    private var confirmBody: ConfirmPaymentBody? = null
    /**
     * Only the asynchronous handler assigns this, from the response's orderId. onPaymentSuccess
     * passes it to fetchOrderOrLast, and each reset path sets it back to null.
     */
    private var provisionalOrderId: String? = null
    /**
     * Set by the asynchronous PaymentSheet branch and by the synchronous handler.
     * handlePaymentSheetResult needs it to look up the PaymentIntent after the sheet completes,
     * and onCleared drops it.
     */
    private var stripeClientSecret: String? = null
    /**
     * paymentSheetOpen and solnonorPending track which external step is open. Both are cleared by
     * every start method, by showPaymentError, by the cancel path and by cleanupAfterSuccess.
     */
    private var paymentSheetOpen = false
    private var checkoutCompleted = false
    private var solnonorPending = false
    private var awaitingWallet = false
    /**
     * Set just before handleNextActionForPayment. It is reset first thing in
     * handleStripeNextActionResult, and also by showPaymentError and onUserCancelledPaymentFlow.
     */
    private var stripeActionPending = false   // true while we await NextAction result
    /**
     * Holds the TR provider of the current SolnoNor attempt, so the profile and shipping-time
     * confirmations can resume the same provider. A fresh startPaymentProcess, any error, a cancel
     * and a success all clear it.
     */
    private var intendedProvider: TrdProvider? = null
    /**
     * Stored from a Checkout response that carries a challenge URL. Within this class it is only
     * read for logging when the Checkout WebView completes.
     */
    private var lastPaymentIntentId: String? = null
    /**
     * Reads the activity-scoped CartOptionsViewModel to get the gift, tranquility and gift-message
     * choices for the confirm body. Because of by lazy, the first result is kept for the life of
     * this view model, including a null when no ViewModelStoreOwner was reachable at first access.
     */
    private val trViewModel: CartOptionsViewModel? by lazy {
        (getActivity() as? ViewModelStoreOwner)?.let { owner ->
            ViewModelProvider(owner)[CartOptionsViewModel::class.java]
        } ?: run {
            Timber.e("=====> PaymentViewModel: Unable to find ViewModelStoreOwner.")
            null
        }
    }

    // --- Flow for Stripe next-action results ---
    private val _paymentResultFlow = MutableSharedFlow<PaymentIntentResult>(extraBufferCapacity = 1)
    /**
     * There is no replay, and extraBufferCapacity 1 lets tryEmit succeed without suspending while
     * the one buffer slot is free. Values emitted when there is no subscriber are dropped, so
     * delivery depends on the collector started in init.
     */
    private val paymentResultFlowReadOnly: SharedFlow<PaymentIntentResult> =
        _paymentResultFlow.asSharedFlow()

    /**
     * The collector is launched in viewModelScope, so it lives until the view model is cleared.
     * Each Stripe next-action result reaches handleStripeNextActionResult on that scope.
     */
    init {
        Timber.d("=====> PaymentViewModel init")
        viewModelScope.launch {
            getPaymentResultFlow().collect {
                Timber.d("=====> Stripe result received: $it")
                handleStripeNextActionResult(it)
            }
        }
        determineInitialPaymentMethod()
    }

    // ---------------------------------------------------------------------------------------------
    // region Public Logic

    /**
     * Continues the payment after the profile dialog: resumes the SolnoNor TR payment if one was intended,
     * otherwise starts the regular payment process.
     */
    fun confirmProfileUpdateAndProceed() {
        // A non-null intendedProvider means a TR attempt was stopped by the profile check, which
        // kept the provider. The check had reset the state to NOT_STARTED, so the restart passes
        // canStartPayment.
        Timber.d("=====> confirmProfilUpdateAndProceed intendedTrdProvider=$intendedProvider")
        if (intendedProvider != null) {
            startSolnonorTrdPayment(intendedProvider!!)
        } else {
            startPaymentProcess()
        }
    }

    /**
     * Marks the shipping time as acknowledged and continues the payment.
     */
    fun confirmShippingTimeAndProceed() {
        Timber.d("=====> confirmShippingTimeAndProceed intendedTrdProvider=$intendedProvider")
        // performPrePaymentChecks tests this flag before allowing a non-final payment, so the
        // retry below would otherwise raise the slot event again. cleanupAfterSuccess sets it back
        // to false after each order.
        AppState.isReady = true
        if (intendedProvider != null) {
            startSolnonorTrdPayment(intendedProvider!!)
        } else {
            startPaymentProcess()
        }
    }

    /**
     * Forwards a Stripe next-action result to the result flow.
     *
     * @param result The PaymentIntentResult returned by Stripe.
     */
    fun submitPaymentIntentResult(result: PaymentIntentResult) {
        // This call does not suspend, so it can be made from an activity result callback. The init
        // collector then hands the result to handleStripeNextActionResult.
        _paymentResultFlow.tryEmit(result)
    }

    /**
     * Handles the result of the Stripe PaymentSheet and, on completion, checks the PaymentIntent status.
     */
    fun handlePaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        Timber.d("=====> handlePaymentSheetResult: $paymentSheetResult")
        // The sheet is closed whatever the outcome, so the flag is cleared before the outcome is
        // branched on.
        paymentSheetOpen = false
        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                Timber.w("=====> PaymentSheet Canceled")
                showPaymentError("Le paiement a été annulé.")
            }

            is PaymentSheetResult.Failed -> {
                Timber.e("=====> PaymentSheet Failed: ${paymentSheetResult.error}")
                showPaymentError("Le paiement a échoué : ${paymentSheetResult.error.localizedMessage}")
            }

            is PaymentSheetResult.Completed -> {
                // A null secret means no PaymentSheet config was issued by this instance, or
                // onCleared already ran, so the intent cannot be looked up.
                val clientSecret = stripeClientSecret
                if (clientSecret == null) {
                    showPaymentError("Le paiement n’a pas pu être confirmé. (erreur #2005)")
                    return
                }
                // A Completed result alone does not say whether funds were taken. Retrieving the
                // intent by its client secret gives the status that decides between success,
                // pending capture and error.
                StripeCartManager.instance.stripe?.retrievePaymentIntent(
                    clientSecret,
                    callback = object : ApiResultCallback<PaymentIntent> {
                        override fun onSuccess(pi: PaymentIntent) {
                            Timber.d("=====> PaymentSheet Completed: PaymentIntent status = ${pi.status}")
                            when (pi.status) {
                                StripeIntent.Status.Succeeded -> onPaymentSuccess()
                                // Funds are authorised but not yet captured. The state moves to
                                // ORDER_IN_PROGRESS without fetching the order or cleaning up the
                                // cart.
                                StripeIntent.Status.RequiresCapture -> {
                                    Timber.d("=====> PaymentSheet Completed: RequiresCapture")
                                    _paymentState.value = OneTimeEvent(PaymentState.ORDER_IN_PROGRESS)
                                }

                                else -> showPaymentError(
                                    pi.lastPaymentError?.message ?: "Le paiement n’a pas pu être confirmé."
                                )
                            }
                        }

                        override fun onError(e: Exception) {
                            Timber.d("=====> PaymentSheet Completed: Error retrieving PaymentIntent: ${e.localizedMessage}")
                            showPaymentError(e.localizedMessage)
                        }
                    }
                )
            }
        }
    }

    /**
     * These setters let the host screen record the stage of the external wallet, Checkout,
     * provider and Stripe steps. The values are read back through the matching is/get methods.
     */
    fun setAwaitingWallet(value: Boolean) {
        awaitingWallet = value
    }

    fun setCheckoutCompleted(value: Boolean) {
        checkoutCompleted = value
    }

    fun setIntendedProvider(value: TrdProvider?) {
        intendedProvider = value
    }

    fun setStripeActionPending(value: Boolean) {
        stripeActionPending = value
    }

    /**
     * Starts the final payment step with a card or Google Pay, e.g. to pay the remainder
     * after a partial payment.
     */
    fun startFinalPaymentStep() {
        // Runs the continuation check, which also accepts AWAITING_PARTIAL_PAYMENT_COMPLETION, the
        // state set after a partial TR or Checkout payment.
        Timber.d("=====> PaymentViewModel startFinalPaymentStep (for CB/GPay completion)")
        if (!canStartPayment(isContinuation = true)) {
            Timber.w("====> Payment already in progress or cannot start (startFinalPaymentStep).")
            return
        }

        _paymentState.value = OneTimeEvent(PaymentState.LOADING)
        Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 9")
        // Every exit path below that uses showPaymentError undoes this with setLoaded(false). The
        // failed pre-check path undoes it explicitly.
        CartManager.instance.setLoaded(true)
        paymentSheetOpen = false
        solnonorPending = false

        // Passing true skips the minimum-amount and shipping-time checks, since the first partial
        // payment already went through them. Member, profile, address and slot are still checked.
        if (!performPrePaymentChecks(isFinalPaymentStep = true)) {
            CartManager.instance.setLoaded(false)
            return
        }

        // Only a stored card or Google Pay can pay the remainder. A TR selection without a card is
        // refused here.
        val paymentMethod = PaymentRepository.selectedCreditCard()
        val isGPay = isGooglePaySelected()

        if (paymentMethod == null && !isGPay) {
            showPaymentError("Veuillez sélectionner une carte bancaire ou Google Pay pour finaliser.")
            return
        }

        // A Stripe card sets the stripe provider and STRIPE type, and a Checkout card the checkout
        // provider and CHECKOUT type. Google Pay leaves paymentProvider null and sends
        // mobileProvider google. subTypeProvider is cleared so no TR provider is carried over, and
        // this step always uses the asynchronous endpoint.
        confirmBody = buildConfirmBody()?.apply {
            paymentProvider = when {
                isStripeCardSelected() -> PaymentProviders.stripe()
                isCheckoutCardSelected() -> PaymentProviders.checkout()
                isGPay -> null
                else -> null
            }
            if (isGPay) {
                mobileProvider = "google"
                paymentType = PaymentType.GOOGLE_PAY.value
            } else {
                paymentType =
                    if (isStripeCardSelected()) PaymentType.STRIPE.value
                    else if (isCheckoutCardSelected()) PaymentType.CHECKOUT.value
                    else null
            }
            subTypeProvider = null
        }

        if (confirmBody == null) {
            showPaymentError("Req. paiement final invalide.")
            return
        }
        confirmWithAsyncEndpoint()
    }

    /**
     * Starts a SolnoNor TR (Titres-Restaurants) payment.
     *
     * @param trProviderType The TR provider (e.g., BIMPLY, SODEXO), sent as subTypeProvider.
     * @param resetPending Skips the "payment already in progress" check when true.
     */
    fun startSolnonorTrdPayment(trProviderType: TrdProvider, resetPending: Boolean = false) {
        Timber.d("=====> PaymentViewModel startSolnonorTrdPayment for provider: $trProviderType")
        // resetPending bypasses canStartPayment, so a caller can restart even while the state is
        // still LOADING or unhandled.
        if (!resetPending && !canStartPayment(isContinuation = false)) {
            Timber.w("====> Payment already in progress or cannot start for SolnoNor TRD.")
            return
        }

        _paymentState.value = OneTimeEvent(PaymentState.LOADING)
        Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 8")
        CartManager.instance.setLoaded(true)
        // The provider is stored before the checks so that, when the checks stop on the profile or
        // shipping-time events, the confirm methods resume with it.
        solnonorPending = true
        paymentSheetOpen = false
        intendedProvider = trProviderType

        // On failure only solnonorPending is undone here. intendedProvider survives the profile,
        // minimum-amount and slot events, but showPaymentError clears it.
        if (!performPrePaymentChecks(isFinalPaymentStep = false)) {
            CartManager.instance.setLoaded(false)
            solnonorPending = false
            return
        }

        confirmBody = buildConfirmBody()?.apply {
            // handleAsyncPaymentApiResponse compares against this same lowercased value to
            // recognise a SolnoNor attempt and open its payment URL.
            paymentProvider = PaymentType.SOLNONOR.value.lowercase()
            // This is the provider's toString(), the same form determineInitialPaymentMethod
            // matches against solnonorPlatform.
            subTypeProvider = trProviderType.toString()
            paymentType = PaymentType.SOLNONOR.value
            paymentMethodId = null // No card is attached to a TR payment
            cardId = null
        }
        if (confirmBody == null) {
            showPaymentError("Impossible de construire la requête de paiement TRD.")
            return
        }
        confirmWithAsyncEndpoint()
    }

    /**
     * Initiates the payment process for Stripe, Checkout, Google Pay or SolnoNor.
     *
     * @param isContinuingPayment Set to true when resuming a payment; skips the "already in progress" check
     *                            and keeps the intended TR provider.
     */
    fun startPaymentProcess(isContinuingPayment: Boolean = false) {
        // Serves fresh starts and continuations for every provider. Only Stripe cards with
        // isPspPaymentSelected true go to the synchronous endpoint.
        Timber.d("=====> PaymentViewModel startPaymentProcess currentState=${paymentStateLive.value?.content}")

        if (!isContinuingPayment && !canStartPayment(isContinuation = false)) {
            Timber.d("====> Payment already in progress.")
            return
        }

        _paymentState.value = OneTimeEvent(PaymentState.LOADING)
        Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 7")
        CartManager.instance.setLoaded(true)
        paymentSheetOpen = false
        solnonorPending = false
        // A fresh start forgets any earlier TR provider. A continuation keeps it, and the next
        // check uses it.
        if (!isContinuingPayment) {
            Timber.d("====> intendedTrdProvider = null 2")
            intendedProvider = null // Reset if it's a fresh start
        }

        // The minimum-amount and slot checks are skipped only for a continuation that still has a
        // provider. For example, continuing with SWILE skips them, while a fresh start always runs
        // them because the provider was just cleared.
        if (!performPrePaymentChecks(isFinalPaymentStep = isContinuingPayment && intendedProvider != null)) {
            CartManager.instance.setLoaded(false)
            return
        }

        // Google Pay is tested first, so it wins over a stored card. Checkout and Stripe cards
        // come next and SolnoNor last, and with none of these paymentType becomes null.
        val selectedPaymentTypeForBody: PaymentType? = when {
            isGooglePaySelected() -> PaymentType.GOOGLE_PAY
            isCheckoutCardSelected() -> PaymentType.CHECKOUT
            isStripeCardSelected() -> PaymentType.STRIPE
            isSolnonorSelected() -> PaymentType.SOLNONOR
            else -> null
        }
        Timber.d("=====> Selected payment type: $selectedPaymentTypeForBody")
        val card = PaymentRepository.selectedCreditCard()
        Timber.d("=====> Selected credit card: $card")

        // With the cart non-empty, only Google Pay or a stored card gets past this point. A
        // SolnoNor selection passes only when a TR card is stored as the selected card.
        if (card == null
            && !isGooglePaySelected()
            && CartManager.instance.isCartNotEmpty()
        ) {
            Timber.d("=====> No payment method selected.")
            showPaymentError("Veuillez sélectionner un moyen de paiement.")
            return
        }

        confirmBody = buildConfirmBody()?.apply {
            // Google Pay and an unmatched selection fall into else, so paymentProvider is null for
            // them and the backend gets mobileProvider or paymentType instead.
            paymentProvider = when (selectedPaymentTypeForBody) {
                PaymentType.STRIPE -> PaymentProviders.stripe()
                PaymentType.CHECKOUT -> PaymentProviders.checkout()
                PaymentType.SOLNONOR -> PaymentType.SOLNONOR.value.lowercase()
                else -> null
            }
            if (isGooglePaySelected()) {
                mobileProvider = "google"
            }
            paymentType = selectedPaymentTypeForBody?.value
        }

        if (confirmBody == null) {
            showPaymentError("Impossible de construire la requête de paiement.")
            return
        }

        // Direct Stripe card payments use the synchronous endpoint
        val isLegacyStripePayment = PaymentRepository.isPspPaymentSelected() && selectedPaymentTypeForBody == PaymentType.STRIPE && !isGooglePaySelected()
        // The synchronous endpoint answers with requiresAction and a client secret for a 3-D
        // Secure next action. The asynchronous one answers with a WebView URL or PaymentSheet
        // keys.
        if (isLegacyStripePayment) {
            confirmWithSyncEndpoint()
        } else
        {
            // Google Pay, Checkout, SolnoNor, and Stripe when isPspPaymentSelected() is false all
            // go through the asynchronous endpoint.
            confirmWithAsyncEndpoint()
        }
    }

    /**
     * Called when the SolnoNor payment is finalized.
     *
     * @param isSuccess Whether the SolnoNor payment was successful.
     * @param errorMessage An optional error message if the payment failed.
     */
    fun onSolnonorPaymentFinalized(isSuccess: Boolean, errorMessage: String?) {
        // Unlike the Checkout path, success here goes straight to onPaymentSuccess without
        // re-checking the cart for a remainder.
        Timber.d("=====> PaymentViewModel onSolnonorPaymentFinalized: isSuccess=$isSuccess, reason=$errorMessage")
        solnonorPending = false // Payment flow is over
        if (isSuccess) {
            onPaymentSuccess()
        } else {
            showPaymentError(errorMessage ?: "Le paiement a échoué.")
            Timber.d("====> intendedTrdProvider = null 4")
            intendedProvider = null // Clear intent on failure
        }
    }

    /**
     * Called when the Checkout WebView flow has finished. On success the cart is checked
     * to finalize the order or ask for the remainder.
     */
    fun onCheckoutWebViewFlowCompleted(isSuccess: Boolean) {
        Timber.d("=====> PaymentViewModel onCheckoutWebViewFlowCompleted: isSuccess=$isSuccess lastPaymentIntentId=$lastPaymentIntentId")
        // The flag is set before the result is checked, so isCheckoutCompleted reports true after
        // a failure as well.
        checkoutCompleted = true
        if (isSuccess) {
            Timber.d("=====> Checkout WebView flow reported success. Checking cart status.")
            // A Checkout payment may cover only part of the cart, so the cart decides between
            // finalising and asking for the rest.
            checkCartAndFinalizeAfterPartialPayment()
        } else {
            Timber.e("=====> Checkout WebView flow reported failure.")
            showPaymentError("La transaction a échoué. Veuillez réessayer.")
        }
    }

    /**
     * Resets the payment flow after the user cancelled it.
     */
    fun onUserCancelledPaymentFlow() {
        Timber.d("=====> userCancelledPaymentFlow")
        // A cancel returns to NOT_STARTED without posting an error message. stripeClientSecret and
        // lastPaymentIntentId are left as they are.
        _paymentState.value = OneTimeEvent(PaymentState.NOT_STARTED)
        CartManager.instance.setLoaded(false)
        stripeActionPending = false
        paymentSheetOpen = false
        solnonorPending = false
        Timber.d("====> intendedTrdProvider = null 1")
        intendedProvider = null
        confirmBody = null
        provisionalOrderId = null
    }

    fun selectPaymentMethod(selection: PaymentMethod2) {
        // Maps the UI choice to the PaymentType stored in the repository, which
        // isGooglePaySelected, isSolnonorSelected and startPaymentProcess read. All five SolnoNor
        // entries collapse to SOLNONOR, and the TR provider travels separately through
        // startSolnonorTrdPayment.
        Timber.d("=====> CartFragmentViewModel: UI selected payment: $selection")
        _selectedMethod.value =
            OneTimeEvent(selection)
        val paymentTypeForSession = when (selection) {
            PaymentMethod2.CREDIT_CARD -> {
                val selectedCard = PaymentRepository.selectedCreditCard()
                // Here the card provider is compared with lowercased provider names. A card
                // matching neither keeps the repository's current type.
                if (selectedCard?.paymentProvider == PaymentProviders.stripe().lowercase()) {
                    Timber.d("====> Selected Stripe card, setting to STRIPE")
                    PaymentType.STRIPE
                } else if (selectedCard?.paymentProvider == PaymentProviders.checkout().lowercase()) {
                    Timber.d("====> Selected Checkout card, setting to CHECKOUT")
                    PaymentType.CHECKOUT
                } else {
                    // Fallback if no valid card is selected; retain existing payment method type
                    Timber.d("====> No valid card selected, defaulting to existing payment method type")
                    PaymentRepository.selectedPaymentType()
                }
            }

            PaymentMethod2.GOOGLE_PAY -> PaymentType.GOOGLE_PAY
            PaymentMethod2.TR_DIGITAL_SOLNONOR_BIMPLY,
            PaymentMethod2.TR_DIGITAL_SOLNONOR_RESTOFLASH,
            PaymentMethod2.TR_DIGITAL_SOLNONOR_UP,
            PaymentMethod2.TR_DIGITAL_SOLNONOR_SWILE,
            PaymentMethod2.TR_DIGITAL_SOLNONOR_SODEXO -> PaymentType.SOLNONOR
            PaymentMethod2.TR_DIGITAL_EDENRED -> PaymentType.EDENRED
            PaymentMethod2.NONE ->
                PaymentRepository.selectedPaymentType() // Keep the current type
        }
        PaymentRepository.selectPaymentMethodType(paymentTypeForSession)
    }

    fun isAwaitingWallet(): Boolean {
        return awaitingWallet
    }

    /**
     * Indicates whether the selected card is a Checkout card.
     */
    fun isCheckoutCardSelected(): Boolean {
        // The comparison is exact, against the unmodified PaymentProviders.checkout() value. A
        // null selected card gives false.
        val selectedCard = PaymentRepository.selectedCreditCard()
        return selectedCard?.paymentProvider == PaymentProviders.checkout()
    }

    /**
     * Indicates whether Google Pay is the selected method.
     */
    fun isGooglePaySelected(): Boolean {
        // Reads the type stored by selectPaymentMethod, not the card, so a stored card does not
        // affect this result.
        return PaymentRepository.selectedPaymentType() == PaymentType.GOOGLE_PAY
    }

    /**
     * Indicates whether SolnoNor (TR) is the selected method.
     */
    fun isSolnonorSelected(): Boolean {
        return PaymentRepository.selectedPaymentType() == PaymentType.SOLNONOR
    }

    /**
     * Indicates whether the selected card is a Stripe card.
     */
    fun isStripeCardSelected(): Boolean {
        val selectedCard = PaymentRepository.selectedCreditCard()
        return selectedCard?.paymentProvider == PaymentProviders.stripe()
    }

    fun isStripeActionPending(): Boolean {
        return stripeActionPending
    }

    override fun setContextHelper(contextHelper: ContextHost) {
        super.setContextHelper(contextHelper)
        // Runs the repository-based determination again once a host is attached. The value it
        // returns is not assigned to _selectedMethod here.
        determineInitialPaymentMethod()
    }

    override fun onCleared() {
        Timber.d("=====> PaymentViewModel onCleared")
        paymentSheetOpen =
            false
        // With the secret gone, a sheet result arriving after clearing takes the missing-secret
        // error branch instead of looking up an intent.
        stripeClientSecret = null // Clear client secret
        _paymentResultFlow.resetReplayCache()
        super.onCleared()
    }

    fun getPaymentResultFlow(): SharedFlow<PaymentIntentResult> {
        return paymentResultFlowReadOnly
    }

    fun getIntendedProvider(): TrdProvider? {
        return intendedProvider
    }

    fun isCheckoutCompleted(): Boolean {
        return checkoutCompleted
    }

    // endregion

    // ---------------------------------------------------------------------------------------------
    // region Private Helper Functions

    /**
     * Determines the UI-selected payment method from the payment type and card stored in the repository.
     */
    private fun determineInitialPaymentMethod(): PaymentMethod2 {
        // Maps the stored type to a UI entry. For example, STRIPE or CHECKOUT gives CREDIT_CARD.
        // SOLNONOR with a TR card whose provider is the lowercased SOLNONOR value and whose
        // solnonorPlatform equals TrdProvider.SWILE.toString() gives TR_DIGITAL_SOLNONOR_SWILE.
        // Any other type, null included, gives CREDIT_CARD only when a non-TR card is stored.
        Timber.d("=====> determineInitialUiSelectedPaymentMethod 1")
        val currentPaymentType = PaymentRepository.selectedPaymentType()
        val selectedCard = PaymentRepository.selectedCreditCard()

        Timber.d("====> PaymentViewModel determineInitial: Repo paymentType = $currentPaymentType, Repo selectedCard = $selectedCard")

        return when (currentPaymentType) {
            PaymentType.STRIPE, PaymentType.CHECKOUT -> PaymentMethod2.CREDIT_CARD
            PaymentType.GOOGLE_PAY -> PaymentMethod2.GOOGLE_PAY
            PaymentType.SOLNONOR,
            -> {
                // SOLNONOR maps to a specific TR entry only when the card is a TR card whose
                // provider equals the lowercased SOLNONOR value and whose solnonorPlatform equals
                // a TrdProvider name. Anything else gives NONE.
                if (selectedCard?.isTrCard == true && selectedCard.paymentProvider == PaymentType.SOLNONOR.value.lowercase()) {
                    when (selectedCard.solnonorPlatform) {
                        TrdProvider.BIMPLY.toString() -> PaymentMethod2.TR_DIGITAL_SOLNONOR_BIMPLY
                        TrdProvider.RESTOFLASH.toString() -> PaymentMethod2.TR_DIGITAL_SOLNONOR_RESTOFLASH
                        TrdProvider.SWILE.toString() -> PaymentMethod2.TR_DIGITAL_SOLNONOR_SWILE
                        TrdProvider.UP.toString() -> PaymentMethod2.TR_DIGITAL_SOLNONOR_UP
                        TrdProvider.SODEXO.toString() -> PaymentMethod2.TR_DIGITAL_SOLNONOR_SODEXO
                        else -> {
                            Timber.d("====> Unknown SolnoNor platform/brand: '${selectedCard.solnonorPlatform}' for card ID ${selectedCard.id}")
                            PaymentMethod2.NONE
                        }
                    }
                } else PaymentMethod2.NONE
            }

            PaymentType.EDENRED -> PaymentMethod2.TR_DIGITAL_EDENRED

            else -> {
                // Covers types not named above, including a null type. A stored TR card is never
                // shown as CREDIT_CARD.
                if (selectedCard != null && !selectedCard.isTrCard) {
                    PaymentMethod2.CREDIT_CARD
                } else {
                    Timber.d("====> No valid payment method selected, defaulting to NONE")
                    PaymentMethod2.NONE
                }
            }
        }
    }

    /**
     * Single failure exit that clears all per-attempt fields. The state is set with setValue, so
     * callers must be on the main thread. The message uses postValue, so observers may get
     * PAYMENT_ERROR before the text. PAYMENT_ERROR is accepted by canStartPayment, so a retry can
     * start at once.
     */
    private fun showPaymentError(message: String?) {
        Timber.e("=====> ❌ Payment error: $message")
        _errorMessage.postValue(OneTimeEvent(message ?: "Erreur inconnue."))
        _paymentState.value = OneTimeEvent(PaymentState.PAYMENT_ERROR)
        CartManager.instance.setLoaded(false) // Ensure cart lock is released on error
        stripeActionPending = false
        paymentSheetOpen = false
        solnonorPending = false
        confirmBody = null
        provisionalOrderId = null
        Timber.d("====> intendedTrdProvider = null 3")
        intendedProvider = null
    }

    /**
     * Handles the response of the asynchronous payment endpoint: opens the SolnoNor or Checkout WebView,
     * shows the Stripe PaymentSheet, or checks the cart when the payment already succeeded.
     */
    private fun handleAsyncPaymentApiResponse(
        result: OperationResult<*>
    ) {
        Timber.d("=====> handleAsyncPaymentApiResponse: isSuccess=${result.isSuccess}, isLoading=${result.isLoading}, error=${result.error}, errorMessage=${result.errorMessage}")
        // Loading emissions from the repository flow are ignored. Only the completed result is
        // routed.
        if (result.isLoading) return
        if (!result.isSuccess) {
            Timber.e("=====> Payment API call failed: ${result.errorMessage}")
            showPaymentError(result.errorMessage ?: "Une erreur est survenue durant la tentative de paiement.")
            return
        }

        // A successful result is assumed to carry a PaymentResponse, and any other data type
        // throws a ClassCastException here.
        val response = result.data as PaymentResponse
        Timber.d("=====> Payment API response: $response")
        // Saved for onPaymentSuccess, which fetches this order once the payment is final.
        provisionalOrderId = response.orderId
        Timber.d("=====> confirmPaymentBody?.paymentProvider = ${confirmBody?.paymentProvider}")

        // --- SolnoNor (TR digital) ---
        val isSolnonorProvider = confirmBody?.paymentProvider == PaymentType.SOLNONOR.value.lowercase()
        // Checks run in the order SolnoNor URL, Checkout challenge, Stripe sheet, plain success,
        // failure. A response matching an earlier branch never reaches later ones. SolnoNor is
        // recognised from the request body, not from the response.
        if (isSolnonorProvider && !response.paymentUrl.isNullOrBlank()) {
            Timber.d("=====> SolnoNor payment, requires WebView navigation to: ${response.paymentUrl}")
            _paymentState.value = OneTimeEvent(PaymentState.LOADING)
            _webViewUrl.value = OneTimeEvent(response.paymentUrl)
            return
        }

        // --- Checkout ---
        Timber.d("=====> response.isCheckout = ${response.isCheckout}, response.challengeURL = ${response.challengeURL}")
        // The challenge URL opens in the same WebView channel as SolnoNor. The intent id is kept
        // for the completion callback's log.
        if (response.isCheckout && !response.challengeURL.isNullOrBlank()) {
            lastPaymentIntentId = response.paymentIntentId
            Timber.d("=====> Checkout payment, requires WebView navigation to: ${response.challengeURL}")
            _paymentState.value = OneTimeEvent(PaymentState.LOADING)
            _webViewUrl.value = OneTimeEvent(response.challengeURL)
            return
        }

        // --- Stripe / Google Pay ---
        val needsStripeAction =
            (!isSolnonorProvider && response.isStripe
                    && response.paymentIntentClientSecret?.isNotBlank() == true
                    && response.customerKey != null
                    && response.ephemeralKey != null
                    && response.publishableKey != null)

        // A Stripe response missing the client secret or the customer, ephemeral or publishable
        // key leaves this flag false. It then falls through to the isSuccess check.
        if (needsStripeAction) {
            Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 11")
            CartManager.instance.setLoaded(true)
            if (response.paymentIntentClientSecret?.isNotBlank() == true
                && response.customerKey != null
                && response.ephemeralKey != null
                && response.publishableKey != null
            ) {
                Timber.d("=====> Payment requires action (Stripe PaymentSheet)")
                stripeClientSecret = response.paymentIntentClientSecret
                _paymentState.value = OneTimeEvent(PaymentState.LOADING)
                // The state stays LOADING while the sheet is shown. The next move comes from
                // handlePaymentSheetResult, which reuses stripeClientSecret stored just above.
                _paymentSheetConfig.value = OneTimeEvent(
                    StripeSheetConfig(
                        clientSecret = response.paymentIntentClientSecret,
                        ephemeralKey = response.ephemeralKey,
                        customerId = response.customerKey,
                        publishableKey = response.publishableKey,
                        merchantDisplayName = response.merchantDisplayName
                    )
                )
                paymentSheetOpen = true
                return
            }
            Timber.e("=====> Payment requires action but missing necessary Stripe keys!")
            showPaymentError("Erreur lors de l'initialisation du paiement sécurisé.")
            return
        }

        // --- Success without further client-side action ---
        if (response.isSuccess) {
            Timber.d("=====> Payment successful without further action needed (async).")
            Timber.d("=====> Async payment successful without further client-side action needed immediately from this response.")
            Timber.d("=====> Async payment successful, checking cart for final status.")
            checkCartAndFinalizeAfterPartialPayment()
            return
        }

        // --- Failure ---
        Timber.e("=====> Payment failed on backend (async): ${response.error}")
        showPaymentError(response.error ?: "Le paiement a échoué.")
    }

    /**
     * Handles the result of a Stripe next action.
     */
    private fun handleStripeNextActionResult(result: PaymentIntentResult?) {
        Timber.d("=====> handleStripeNextActionResult → $result")
        // Cleared before any branch so that every outcome, including an early return, ends the
        // pending action.
        stripeActionPending = false   // reset the flag

        val intent = result?.intent
        val clientSecret = intent?.clientSecret

        // Handle the outcome first
        when (result?.outcome) {
            StripeIntentResult.Outcome.CANCELED -> {
                Timber.d("====> Stripe action was CANCELED by the user.")
                onUserCancelledPaymentFlow()
                return
            }
            StripeIntentResult.Outcome.TIMEDOUT -> {
                Timber.d("====> Stripe action TIMED OUT.")
                showPaymentError("Le délai pour le paiement a expiré. Veuillez réessayer.")
                return
            }
            StripeIntentResult.Outcome.FAILED -> {
                Timber.d("====> Stripe action FAILED.")
                val code = intent?.lastPaymentError?.code
                showPaymentError(StripeErrorMapper.map(code))
                return
            }
            else -> { /* continue with the intent status */ }
        }

        // Then the intent status
        when (intent?.status) {

            StripeIntent.Status.Succeeded -> {
                Timber.d("=====> Stripe status = SUCCEEDED")
                onPaymentSuccess()
            }

            // Re-sends the body stored for this attempt, now with the intent id, to the
            // synchronous endpoint. confirmBody must still be set, meaning no reset ran since the
            // attempt began; a null body or intent id throws here.
            StripeIntent.Status.RequiresConfirmation -> {
                Timber.d("=====> Stripe status = REQUIRES_CONFIRMATION")
                val handle = intent
                viewModelScope.launch {
                    val body = confirmBody!!
                    body.paymentIntentId = handle!!.id!!
                    paymentRepository.confirmPaymentSync(body, isAsyncResponse = true)
                        .collect { op ->
                            if (op.isSuccess && (op.data as PaymentResponse).isSuccess) {
                                onPaymentSuccess()
                            } else {
                                showPaymentError(op.errorMessage ?: "Échec de confirmation du paiement.")
                                FirebaseCrashlytics.getInstance().recordException(Exception("RequiresConfirmation failed: ${op.errorMessage}"))
                            }
                        }
                }
            }
            StripeIntent.Status.RequiresAction -> {
                Timber.d("=====> Still requires another action (rare: nested challenge)")
                App.getInstance()
            }

            StripeIntent.Status.Canceled -> showPaymentError("Paiement annulé.")

            // Every remaining status, and a result with no intent, ends in the mapped Stripe
            // error, Processing and RequiresCapture included.
            StripeIntent.Status.RequiresPaymentMethod,
            StripeIntent.Status.Processing,
            StripeIntent.Status.RequiresCapture,
            null -> {
                val code = intent?.lastPaymentError?.code
                showPaymentError(StripeErrorMapper.map(code))
            }
        }
    }

    /**
     * Handles the response of the synchronous payment endpoint, launching the Stripe next action
     * (3-D Secure) when required.
     */
    private fun handleSyncPaymentApiResponse(
        result: OperationResult<*>
    ) {
        Timber.d("=====> handleSyncPaymentApiResponse: isSuccess=${result.isSuccess}, isLoading=${result.isLoading}, error=${result.error}, errorMessage=${result.errorMessage}")
        // Loading emissions are skipped just as on the asynchronous path.
        if (result.isLoading) return
        Timber.d("====> handleLegacyResponse → success=${result.isSuccess}  err=${result.errorMessage}")
        if (!result.isSuccess) {
            showPaymentError(result.errorMessage ?: "Une erreur est survenue.")
            return
        }

        val response = result.data as PaymentResponse
        // Stored even when no action is needed, so a later PaymentSheet completion could still
        // look up this intent.
        stripeClientSecret = response.paymentIntentClientSecret

        // The backend asks for a 3-D Secure next action. The cart is re-locked and the state held
        // at LOADING until the result comes back through submitPaymentIntentResult.
        if (response.requiresAction) {
            Timber.d("====> Legacy flow requiresAction \u2013 launching Stripe next\u2011action.")
            Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 10")
            CartManager.instance.setLoaded(true)
            _paymentState.value = OneTimeEvent(PaymentState.LOADING)
            val secret =
                response.paymentIntentClientSecret?.takeIf { it.isNotBlank() } ?: run {
                    showPaymentError("Client secret manquant pour la validation 3\u2011D\u2011Secure.")
                    return
                }

            // Without a Stripe instance one is created from the response's publishable key. The
            // launch below then re-reads StripeCartManager and depends on initStripe having filled
            // it, otherwise the non-null assertion throws.
            val stripe = StripeCartManager.instance.stripe
            if (stripe == null) {
                val pk = response.publishableKey
                if (pk.isNullOrBlank()) {
                    showPaymentError("Clé Stripe manquante.")
                    return
                }
                App.getInstance()?.initStripe(pk)
            }

            // handleNextActionForPayment needs the hosting activity, so the host must be an
            // attached Fragment. The pending flag is set first, and handleStripeNextActionResult
            // clears it.
            val fragment = getContextHelper() as? Fragment
            if (fragment?.isAdded == true) {
                stripeActionPending = true
                (stripe ?: StripeCartManager.instance.stripe)!!.handleNextActionForPayment(fragment.requireActivity(), secret)
            } else {
                showPaymentError("Impossible de lancer la vérification du paiement. Veuillez réessayer.")
            }
            return
        }

        // --- No action required ---
        if (response.isSuccess) {
            Timber.d("====> Payment captured server\u2011side (no requiresAction).")
            onPaymentSuccess()
            return
        }

        showPaymentError(response.error ?: "Le paiement a été refusé.")
    }

    /**
     * Called when payment is declared successful. Fetches and publishes the order.
     */
    private fun onPaymentSuccess() {
        // Moves to ORDER_IN_PROGRESS, then fetches the order by provisionalOrderId or the latest
        // one. The complete emission sets ORDER_CREATED, and cleanupAfterSuccess then sets
        // NOT_STARTED, so active observers see both in turn. Analytics run before the order is
        // posted, and a failed fetch still cleans up and posts null.
        Timber.i("=====> onPaymentSuccess - Order ID: $provisionalOrderId")
        _paymentState.value = OneTimeEvent(PaymentState.ORDER_IN_PROGRESS)
        viewModelScope.launch {
            val versionCode = ConfigRepository.getAppVersionCode()
            orderRepository.fetchOrderOrLast(provisionalOrderId, versionCode).collect { result ->
                if (result.isComplete) {
                    _paymentState.value = OneTimeEvent(PaymentState.ORDER_CREATED)

                    if (result.isSuccessWithData){
                        val fetchedOrder = result.data!!
                        Timber.i("=====> Final order details fetched successfully: ${fetchedOrder.id}")
                        cleanupAfterSuccess()
                        notifyOrderAnalytics(fetchedOrder)
                        _orderResult.postValue(OneTimeEvent(fetchedOrder))
                    } else{
                        Timber.e("=====> Failed to fetch final order details after payment success.")
                        FirebaseCrashlytics.getInstance()
                            .recordException(Exception("Failed to fetch order details for ID $provisionalOrderId after successful payment."))
                        cleanupAfterSuccess()
                        _orderResult.postValue(OneTimeEvent(null))
                    }
                }
            }
        }

    }

    /**
     * Performs checks required before initiating any payment process.
     * @param isFinalPaymentStep True to skip the minimum amount and slot checks.
     * @return True if checks pass, False otherwise (and appropriate event/error is posted).
     */
    private fun performPrePaymentChecks(isFinalPaymentStep: Boolean): Boolean {
        // Checks run in order: member, profile, address and slot, then, unless this is a final
        // step, minimum amount and shipping time. The profile, minimum and slot stops reset the
        // state to NOT_STARTED without the showPaymentError reset, so intendedProvider is kept.
        // Callers undo setLoaded themselves.
        Timber.d("=====> performPrePaymentChecks isFinalPaymentStep=$isFinalPaymentStep")

        val member = MemberRepository.getMember() ?: run {
            showPaymentError("Utilisateur non connecté.")
            return false
        }

        if (!member.isProfilComplete) {
            _profileIncompleteEvent.value = OneTimeEvent(Unit)
            _paymentState.value = OneTimeEvent(PaymentState.NOT_STARTED)
            return false
        }

        val selectedAddress = AddressRepository.getSelectedShippingAddress()
        val selectedSlot = SlotRepository.getSelectedSlot()

        if (selectedAddress == null || selectedSlot == null) {
            showPaymentError("Veuillez sélectionner une adresse et un créneau de livraison.")
            return false
        }

        if (!isFinalPaymentStep) {
            // Despite its name this holds the local price to pay, not a flag.
            val isRemainingPriceToPayZero =
                CartManager.instance.getLocalPriceToPay().toDouble()

            // With minPaidFee 15 and minFreeFee 50, a price of 40 needs 15 and passes, while 10
            // raises the event with 15. A price of 60 needs 0. A missing minFreeFee means
            // minPaidFee always applies.
            val minPaidFee = selectedSlot.minPaidFee ?: 0.0
            val minFreeFee = selectedSlot.minFreeFee ?: Double.MAX_VALUE
            val minimumOrderAmountToApply =
                if (isRemainingPriceToPayZero >= minFreeFee) 0.0 else minPaidFee

            // A speed slot or a staff member bypasses the minimum amount but not the shipping-time
            // check.
            val incrementValueStaff = selectedSlot.isSpeed == true || member.checkIsStaff()

            if (isRemainingPriceToPayZero < minimumOrderAmountToApply && !incrementValueStaff) {
                _minimumAmountErrorEvent.value = OneTimeEvent(minimumOrderAmountToApply)
                _paymentState.value = OneTimeEvent(PaymentState.NOT_STARTED)
                return false
            } else if (!AppState.isReady) {
                _slotErrorEvent.value = OneTimeEvent(selectedSlot.text ?: "le créneau sélectionné")
                _paymentState.value = OneTimeEvent(PaymentState.NOT_STARTED)
                return false
            }
        }
        return true
    }

    private fun notifyOrderAnalytics(order: Order) {
        // The item count is the sum of quantityBought. For example, products of 2 and 3 give 5.0,
        // sent with the order amount and id.
        val orderAmount = order.amount.toDouble()
        var productsNumber: Int = 0
        order.products.forEach { product -> productsNumber = productsNumber + product.quantityBought }
        val productsNumberVal = productsNumber.toDouble()

        val promoCode = CartRepository.getPromoCode()
        val member = MemberRepository.getMember()
        if (member != null) {
            AnalyticsTracker.trackPageOrderConfirmation(member, order, promoCode)
        }

        AnalyticsTracker.trackPurchase(
            App.getInstance()!!.applicationContext,
            orderAmount,
            order.id.toString(),
            productsNumberVal
        )

        // First purchase event only for a member without previous orders
        if (MemberRepository.getMember()?.nbOrders == 0) {
            AnalyticsTracker.trackFirstPurchase(
                App.getInstance()!!.applicationContext,
                orderAmount,
                order.id.toString(),
                productsNumberVal
            )
        }
        // Runs after all tracking calls, whether or not a member was found.
        OrderCompletionHandler.onOrderCompleted()
    }

    /**
     * Helper to construct the body for the payment confirmation.
     * `paymentProvider` and `subTypeProvider` are set by the caller.
     */
    private fun buildConfirmBody(): ConfirmPaymentBody? {
        // Returns null when the address or slot is missing, and every caller turns that into an
        // error. The billing address is the shipping address, and a missing slot value or
        // maxDeliveryTime is sent as 0.
        val address = AddressRepository.getSelectedShippingAddress() ?: return null
        val slot = SlotRepository.getSelectedSlot() ?: return null
        val card = PaymentRepository.selectedCreditCard() // May be null for TRD/GPay

        // When trViewModel is null, the gift and tranquility options are sent as false and the
        // gift message as null. Blank gift messages and promo codes are also sent as null.
        val isGiftSelected: Boolean = trViewModel?.giftSelectedFlow?.value ?: false
        val trToUse: Boolean = isGiftSelected
        val tqToUse: Boolean = trViewModel?.tranquilityFlow?.value ?: false
        val giftMsgToUse: String? =
            trViewModel?.giftMessageFlow?.value?.takeIf { it.isNotBlank() }
        val promoToUse = CartRepository.getPromoCode()?.takeIf { it.isNotBlank() }

        return ConfirmPaymentBody(
            paymentMethodId = card?.paymentMethodId,
            shippingAddressId = address.id,
            billingAddressId = address.id,
            slot = slot.value ?: 0L,
            maxDeliveryTime = slot.maxDeliveryTime ?: 0L,
            tranquility = tqToUse,
            isGift = trToUse,
            giftMessage = giftMsgToUse,
            codepromo = promoToUse,
            cardId = card?.id, // null if no card selected (e.g. GPay)
            slotKey = slot.key,
            isMobileApp = true
        )
    }

    /**
     * Locks on this instance so two start calls cannot both pass the check. A continuation accepts
     * NOT_STARTED, PAYMENT_ERROR and AWAITING_PARTIAL_PAYMENT_COMPLETION. A fresh start accepts
     * NOT_STARTED, PAYMENT_ERROR or any state whose event was already handled; an unconsumed
     * LOADING, for example, refuses it.
     */
    @Synchronized
    private fun canStartPayment(isContinuation: Boolean = false): Boolean {
        Timber.d("=====> canStartPayment isContinuation=$isContinuation")
        val currentState = _paymentState.value?.content

        if (isContinuation) {
            // Allow start if NOT_STARTED, or PAYMENT_ERROR (for retry), or if it's awaiting partial payment
            if (currentState == PaymentState.AWAITING_PARTIAL_PAYMENT_COMPLETION
                || currentState == PaymentState.PAYMENT_ERROR
                || currentState == PaymentState.NOT_STARTED
            ) {
                return true
            }
            return false
        } else {
            if (currentState == PaymentState.NOT_STARTED
                || currentState == PaymentState.PAYMENT_ERROR
                || _paymentState.value?.isHandled() ?: false // Allow after the event was handled
            ) {
                return true
            }
            return false
        }
    }

    /**
     * Fetches the cart after a partial payment. An UNLIMITED_FUNDS item finalises at once.
     * Otherwise the remainder is the FINAL item's amount if present, else the cart's priceToPay.
     */
    private fun checkCartAndFinalizeAfterPartialPayment() {
        Timber.d("=====> checkCartAndFinalizeAfterPartialPayment. Provisional Order ID: $provisionalOrderId intendedTrdProvider=$intendedProvider")
        _paymentState.value = OneTimeEvent(PaymentState.LOADING) // Set loading state

        viewModelScope.launch {
            cartRepository.fetchCart().collect { cartResult ->
                if (cartResult.isComplete) {
                    if (cartResult.isSuccessWithData) {
                        val cart = cartResult.data!!
                        val finalCartItemForUnlimited =
                            cart.cartItems?.find { it.status == CartStatus.FINAL.toString().lowercase() }
                        val remainingToPay =
                            finalCartItemForUnlimited?.amount ?: cart.priceToPay.toDouble() ?: 0.0
                        val finalCartPriceAfterTrd =
                            cart.priceToPay.toDouble() ?: 0.0
                        val cartItemsDetails = cart.cartItems ?: emptyList()

                        Timber.d("=====> Cart fetched. Remaining amount: $remainingToPay. Provisional Order ID: $provisionalOrderId intendedTrdProvider=$intendedProvider")
                        Timber.d("=====> Cart fetched. finalPriceToPay: $finalCartPriceAfterTrd. Details: $cartItemsDetails")

                        // Check for unlimited funds status
                        cartItemsDetails.forEach { item ->
                            if (item.status == CartStatus.UNLIMITED_FUNDS.toString().lowercase()) {
                                Timber.i("=====> Unlimited funds detected. Finalizing order.")
                                onPaymentSuccess()
                                // This returns only from the collect lambda for this emission, so
                                // the remainder check below does not also call onPaymentSuccess.
                                return@collect
                            }
                        }

                        // The 0.009 threshold treats sub-cent leftovers as paid. For example,
                        // 0.004 finalises and 0.01 waits for another method.
                        if (remainingToPay > 0.009) { // Partial payment remaining
                            Timber.i("=====> Partial payment successful, remainder to pay: $remainingToPay")
                            _remainingAmount.value = OneTimeEvent(remainingToPay)
                            // This state lets startFinalPaymentStep pass its continuation check.
                            // Unlocking the cart lets the user pick another method.
                            _paymentState.value =
                                OneTimeEvent(PaymentState.AWAITING_PARTIAL_PAYMENT_COMPLETION)
                            CartManager.instance.setLoaded(false) // Allow user to retry with another method
                        } else { // Full amount covered or no remainder
                            Timber.i("=====> Partial payment covered the whole amount or no remainder. Finalizing order.")
                            onPaymentSuccess()
                        }
                    } else {
                        Timber.e("=====> Failed to fetch cart after partial payment: ${cartResult.error}")
                        showPaymentError("Impossible de vérifier le solde restant. Veuillez contacter le support.")
                        Timber.d("====> intendedTrdProvider = null 5")
                        // showPaymentError already cleared the provider, so this repeats that
                        // reset through the setter.
                        setIntendedProvider(null)
                    }
                }
            }
        }
    }

    /**
     * Runs once per successful order, whether or not the order details were fetched. Resetting
     * AppState.isReady to false means the next purchase must confirm the shipping time again, and
     * the final NOT_STARTED state lets a new fresh start pass.
     */
    private fun cleanupAfterSuccess() {
        Timber.d("=====> PaymentViewModel cleanupAfterSuccess")
        NoBackupPreferences.remove("option_gift_message")
        CartManager.instance.clear()
        CartRepository.clearPromoState()
        OrderRepository.clearCache()
        PendingOrderRepository.fetchPendingOrders(true)
        purchaseCompleted.postValue(OneTimeEvent(Unit))
        AppState.itemCount = AppState.itemCount.plus(1)
        CartManager.instance.setLoaded(false)    // Re-allow adding items to cart
        paymentSheetOpen = false
        solnonorPending = false
        provisionalOrderId = null
        confirmBody = null
        Timber.d("====> intendedTrdProvider = null 6")
        intendedProvider = null
        CartRepository.setPromoCode(null)
        CartRepository.setDiscount(0.0)
        AppState.isReady = false
        _paymentState.value =
            OneTimeEvent(PaymentState.NOT_STARTED) // Reset state for next purchase
    }

    /**
     * Callers assign confirmBody just before this and return early when it is null. A reset before
     * the coroutine reads it would make the non-null assertion throw. Each emission, loading ones
     * included, goes to handleAsyncPaymentApiResponse.
     */
    private fun confirmWithAsyncEndpoint(): Job {
        return viewModelScope.launch {
            Timber.d("=====> confirmWithAsyncEndpoint confirmPaymentBody=${confirmBody}")
            paymentRepository.confirmPaymentAsync(
                confirmBody!!,
            )
                .collect { op ->
                    handleAsyncPaymentApiResponse(op)
                }
        }
    }

    /**
     * Used only for direct Stripe card payments. isAsyncResponse false marks this as the first
     * confirmation, unlike the RequiresConfirmation re-send, which passes true.
     */
    private fun confirmWithSyncEndpoint(): Job {
        return viewModelScope.launch {
            Timber.d("=====> confirmWithSyncEndpoint confirmPaymentBody=${confirmBody}")
            paymentRepository.confirmPaymentSync(
                confirmBody!!,
                isAsyncResponse = false
            )
                .collect { op ->
                    handleSyncPaymentApiResponse(op)
                }
        }
    }

    // endregion
}
