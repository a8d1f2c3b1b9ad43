/*
 * Runs the cart drawer's checkout screen. It builds a CartView in code, forwards each user action
 * from the view's listener to the checkout view model or the payment view model, and mirrors their
 * LiveData back into the view. Payments flow one way: the pay button asks PaymentViewModel to
 * start a flow, the model emits a sheet config, the fragment presents either the Stripe
 * PaymentSheet or the Google Pay launcher, and both results return to
 * paymentViewModel.handlePaymentSheetResult. PaymentViewModel and SolnoNorViewModel are scoped to
 * the host activity, so their flags outlive this fragment. Calls must follow the order onCreate
 * (launchers), onCreateView (view), onViewCreated (listeners and observers), then onResume (cart
 * refresh).
 */
package com.renravia.labellevie.ui.pages.cart.v2

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.cart.CartViewModel
import app.cart2.CartFragmentViewModel as CartViewModelV1
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarLbv
import com.renravia.labellevie.ui.fragments.BaseFragment
import com.stripe.android.PaymentConfiguration
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.model.CardBrand
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import app.items.list.ContextHost
import kotlinx.coroutines.launch
import payment.PaymentMethod2
import payment.PaymentState
import payment.PaymentViewModel
import payment.StripeSheetConfig
import solnonor.SolnoNorEventState
import solnonor.SolnoNorViewModel
import app.resources.NavigationActions
import com.renravia.labellevie.R
import timber.log.Timber
import app.model.TrdProvider
import app.util2.AppUtils
import app.util2.NavExtensions
import app.util2.defaultAppearance
import app.util2.defaultBillingDetails
import app.util2.defaultGooglePayConfig
import app.util2.isValidMobileNumber

/**
 * Cart screen shown in the cart drawer. It wires CartView to the checkout, payment and SolnoNor
 * view models and hosts the Stripe PaymentSheet and Google Pay launcher.
 */
class CartFragment : BaseFragment(), ContextHost {

  /**
   * Fragment-scoped; it is only handed to the checkout model through setCartActions once the
   * observers are attached.
   */
  private val cartViewModel by viewModels<CartViewModel>()
  /**
   * Fragment-scoped checkout model behind most of the screen's LiveData; CartViewModelV1 is an
   * import alias for CartFragmentViewModel.
   */
  private val checkoutViewModel by viewModels<CartViewModelV1>()
  /**
   * Shared with the activity, so the pending and awaiting flags that onResume reads persist when
   * the fragment is recreated after a payment screen.
   */
  private lateinit var paymentViewModel: PaymentViewModel
  private lateinit var solnonorViewModel: SolnoNorViewModel


  /**
   * Built in onCreateView; onGooglePayReady checks isInitialized because readiness can be reported
   * before the view exists.
   */
  private lateinit var cartView: CartView

  /**
   * Created in onCreate, since Stripe registers its activity result handler when the sheet is
   * constructed and that must happen before the fragment starts.
   */
  private lateinit var paymentSheet: PaymentSheet
  private lateinit var googlePayLauncher: GooglePayLauncher

  /**
   * The host must be a BaseActivity: otherwise both lateinit models stay unset and the first read,
   * such as in onResume, throws UninitializedPropertyAccessException.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Initialize PaymentViewModel
    if (activity is BaseActivity) {
      val baseActivity = activity as BaseActivity
      // ViewModelProvider on the activity returns the same instance to every fragment of that
      // activity.
      paymentViewModel = ViewModelProvider(baseActivity).get(PaymentViewModel::class.java)
      paymentViewModel.setContextHelper(this)
      solnonorViewModel = ViewModelProvider(baseActivity).get(SolnoNorViewModel::class.java)
    }


    // Initialize PaymentSheet with the activity result caller
    paymentSheet = PaymentSheet(this) { paymentSheetResult: PaymentSheetResult ->
      paymentViewModel.handlePaymentSheetResult(paymentSheetResult)
    }

    // Initialize Google Pay Launcher
    initGooglePayLauncher()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The view is created programmatically rather than inflated, so there is no layout resource
    // for this screen.
    cartView = CartView(requireContext())
    return cartView
  }

  /**
   * Chooses between waiting for a Stripe result and refreshing the cart, and each flag it reads is
   * consumed as it is read.
   */
  override fun onResume() {
    Timber.d("====> CartFragment onResume")
    super.onResume()
    Timber.d("====> paymentViewModel.intendedTrdProvider = ${paymentViewModel.getIntendedProvider()}")
    // Set by presentGooglePayPaymentSheet just before Google Pay opens; on return the loader is
    // shown, the flag is cleared, and the launcher's result callback completes the flow instead of
    // a refresh.
    if (paymentViewModel.isStripeActionPending()) {
      Timber.d("====> CartFragment: Returning from payment action, showing loader immediately.")
      cartView.toggleLoading(PaymentState.LOADING)
      paymentViewModel.setStripeActionPending(false)
    } else {
      // The awaiting flag is one-shot: a resume with it set calls refreshCart(true, ...), and the
      // next resume passes false.
      val wasAwaiting = paymentViewModel.isAwaitingWallet()
      if (wasAwaiting) paymentViewModel.setAwaitingWallet(false)
      val completed = paymentViewModel.isCheckoutCompleted()
      checkoutViewModel.refreshCart(wasAwaiting, completed, paymentViewModel.getIntendedProvider())
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupCartView()
    observeViewModels()
  }

  /**
   * Wires every CartView callback, seeds the cutlery section, installs the pay button dispatch and
   * observes the payment-method and SolnoNor events.
   */
  private fun setupCartView() {
    cartView.setListener(object : CartView.CartViewListener {
      override fun onGooglePaySelected() {
        Timber.d("=====> Select Google Pay payment method clicked")
        // Returning early avoids a fresh selectedMethodLive emission and the pay button redraw it
        // triggers.
        if (paymentViewModel.isGooglePaySelected()) {
          Timber.d("=====> Google Pay payment method already selected")
          return
        }
        paymentViewModel.selectPaymentMethod(PaymentMethod2.GOOGLE_PAY)
      }

      override fun onTrDigitalChangeClicked() {
        Timber.d("=====> Change TR digital payment method clicked")
        NavExtensions.navigateToDestinationSafely(requireActivity(), R.id.trDigitalPaymentMethodsFragment)
      }

      // Marking the drawer for reopening lets a back press from the voucher screen return to the
      // cart; the drawer is closed after navigating.
      override fun onTrPaperClick() {
        (activity as? MainActivity)?.markReopenCartDrawerOnBack()
        NavExtensions.navigateToDestinationSafely(requireActivity(), R.id.trPaperEditFragment)
        returnToMainActivity()
      }

      override fun onPaymentMethodChangeClicked() {
        Timber.d("=====> Change payment method clicked")
        (activity as? MainActivity)?.markReopenCartDrawerOnBack()
        NavExtensions.navigateToCreditCards(requireActivity())
        returnToMainActivity()
      }

      override fun onActionClick() {
        onBackPressed()
      }

      override fun onProductAdded(product: Product) {
        checkoutViewModel.increaseProduct(product)
      }

      override fun onProductRemoved(product: Product) {
        checkoutViewModel.decrementProduct(product)
      }

      override fun onCutleryInfoClicked() {
        NavExtensions.navigateToDestinationSafely(requireActivity(), R.id.cutleryFragment)
      }

      override fun onQuantityChanged(quantity: Int) {
        checkoutViewModel.updateQuantity(quantity)
      }

      // A null party count blocks slot selection and asks the user for the number of people
      // instead.
      override fun onSlotClicked() {
        if (checkoutViewModel.getCartCount().value == null) {
          AppDialogs.showMessageDialog(
            requireContext(),
            getString(R.string.grow_dialog_title),
            getString(R.string.plz_select_number_of_people)
          )
          return
        }
        (activity as? MainActivity)?.markReopenCartDrawerOnBack()
        NavExtensions.navigateTo(this@CartFragment, R.id.AddressFragment)
        returnToMainActivity()
      }

      override fun onPromoCodeSubmit(promoCode: String) {
        checkoutViewModel.applyPromoCode(promoCode)
      }

      // The cart is cleared only from the dialog's confirm callback.
      override fun onEmptyCartRequested() {
        AppDialogs.showClearCartDialog(requireContext()) { _, _ ->
          checkoutViewModel.clearCart()
        }
      }

      // Here the drawer is closed before navigating, the reverse of the other navigation
      // callbacks.
      override fun onAddressClicked() {
        (activity as? MainActivity)?.markReopenCartDrawerOnBack()
        returnToMainActivity()
        NavigationActions.factory.addressDirections(setDefault = true, fromCart = true).apply {
          NavExtensions.navigateToDirections(this@CartFragment, this)
        }
      }
    })

    // Initialize payment views
    cartView.setCutlerySectionVisible(checkoutViewModel.isPaymentLimited())
    cartView.setDisposableCutleryPrice(checkoutViewModel.getMinimumOrderAmount())
    // The !! means the count must already hold a value when the view is set up; the observer below
    // then keeps it in sync using the one-argument form.
    cartView.setCutleryOption(checkoutViewModel.getCartCount().value!!, true)

    // Setup pay button click listener
    cartView.setOnPayButtonClickListener { view ->
      val currentState = paymentViewModel.paymentStateLive.value?.content
      // A null state falls through to the method dispatch; only the partial-payment state makes a
      // second tap run the final step, whatever method is selected.
      if (currentState == PaymentState.AWAITING_PARTIAL_PAYMENT_COMPLETION) {
        paymentViewModel.startFinalPaymentStep()
        return@setOnPayButtonClickListener
      }
      // Only the SolnoNor meal-voucher methods map to a TrdProvider. Card, Google Pay, Edenred,
      // NONE and a null selection all go through the default process.
      when (paymentViewModel.selectedMethodLive.value?.content) {
        PaymentMethod2.TR_DIGITAL_SOLNONOR_BIMPLY -> {
          paymentViewModel.startSolnonorTrdPayment(TrdProvider.BIMPLY)
        }
        PaymentMethod2.TR_DIGITAL_SOLNONOR_RESTOFLASH -> {
          paymentViewModel.startSolnonorTrdPayment(TrdProvider.RESTOFLASH)
        }
        PaymentMethod2.TR_DIGITAL_SOLNONOR_UP -> {
          paymentViewModel.startSolnonorTrdPayment(TrdProvider.UP)
        }
        PaymentMethod2.TR_DIGITAL_SOLNONOR_SWILE -> {
          paymentViewModel.startSolnonorTrdPayment(TrdProvider.SWILE)
        }
        PaymentMethod2.TR_DIGITAL_SOLNONOR_SODEXO -> {
          paymentViewModel.startSolnonorTrdPayment(TrdProvider.SODEXO)
        }
        else -> paymentViewModel.startPaymentProcess()
      }
    }
    // Observe changes in selected payment method and update UI accordingly
    paymentViewModel.selectedMethodLive.observe(viewLifecycleOwner) { event ->
      Timber.d("=====> CartFragment: TR digital payment method selected: ${event.content}")
      // Credit card and Google Pay only switch the button style; each SolnoNor provider also sets
      // the label, for example "Payer avec " followed by the Bimply display name.
      val uiSelectedPaymentMethod = event.content
      Timber.d("=====> CartFragment: uiSelectedPaymentMethod = $uiSelectedPaymentMethod")
      when (uiSelectedPaymentMethod) {
        PaymentMethod2.CREDIT_CARD -> {
          cartView.updatePayButton(forceGooglePay = false)
        }

        PaymentMethod2.GOOGLE_PAY -> {
          cartView.updatePayButton(forceGooglePay = true)
        }

        PaymentMethod2.TR_DIGITAL_SOLNONOR_BIMPLY -> {
          cartView.setTrDigitalPaymentMethodText("Payer avec ${TrdProvider.BIMPLY.displayName()}")
          cartView.updatePayButton(forceGooglePay = false)
        }
        // Edenred sets no label text here, unlike the SolnoNor providers.
        PaymentMethod2.TR_DIGITAL_EDENRED -> {
          cartView.updatePayButton(forceGooglePay = false)
        }
        PaymentMethod2.TR_DIGITAL_SOLNONOR_SWILE -> {
          cartView.setTrDigitalPaymentMethodText("Payer avec ${TrdProvider.SWILE.displayName()}")
          cartView.updatePayButton(forceGooglePay = false)
        }

        PaymentMethod2.TR_DIGITAL_SOLNONOR_RESTOFLASH -> {
          cartView.setTrDigitalPaymentMethodText("Payer avec ${TrdProvider.RESTOFLASH.displayName()}")
          cartView.updatePayButton(forceGooglePay = false)
        }

        PaymentMethod2.TR_DIGITAL_SOLNONOR_UP -> {
          cartView.setTrDigitalPaymentMethodText("Payer avec ${TrdProvider.UP.displayName()}")
          cartView.updatePayButton(forceGooglePay = false)
        }

        PaymentMethod2.TR_DIGITAL_SOLNONOR_SODEXO -> {
          cartView.setTrDigitalPaymentMethodText("Payer avec ${TrdProvider.SODEXO.displayName()}")
          cartView.updatePayButton(forceGooglePay = false)
        }

        // NONE and null leave the button and label as they were; NONE is what getErrorState's
        // reset below produces.
        PaymentMethod2.NONE, null -> {}
      }
    }
    //observe solnonorViewModel payment state
    solnonorViewModel.paymentState.observe(viewLifecycleOwner) { solnoNorEvent ->
      solnoNorEvent.contentIfNotHandled?.let { eventState ->
        Timber.d("=====> CartFragment observed SolnonorEvent: $eventState")
        // Each SolnoNor outcome is forwarded once. On failure, the message is taken from the
        // SolnoNor model at that moment.
        when (eventState) {
          // Only success and failure are acted on; any other state is consumed without effect.
          SolnoNorEventState.PAY_GREEN_PAYMENT_SUCCESS -> {
            paymentViewModel.onSolnonorPaymentFinalized(isSuccess = true, errorMessage = null)
          }

          SolnoNorEventState.PAY_GREEN_PAYMENT_FAIL -> {
            val msg = solnonorViewModel.getErrorMessage()
            paymentViewModel.onSolnonorPaymentFinalized(isSuccess = false, errorMessage = msg)
          }
        }
      }
    }
  }

  /**
   * Binds checkout and payment LiveData to CartView setters; each getter feeds one setter, and the
   * pairs are defined by the code, not by matching names.
   */
  private fun observeViewModels() {
    // The local alias is used only for the minimum order observer below.
    val viewModel = checkoutViewModel

    // Observe delivery address state
    checkoutViewModel.getAddress().observe(viewLifecycleOwner) { cartView.setDeliveryAddress(it) }
    checkoutViewModel.getDeliverySlots().observe(viewLifecycleOwner) { cartView.setDeliverySlot(it) }
    checkoutViewModel.getCartCount().observe(viewLifecycleOwner) { cartView.setCutleryOption(it) }
    checkoutViewModel.getNextPromoCode().observe(viewLifecycleOwner) {
      cartView.setFeaturedPromoCode(it)
    }
    checkoutViewModel.getQuantityCount().observe(viewLifecycleOwner) { cartView.setPromoCodeResultTextColor(it) }
    checkoutViewModel.getErrorText().observe(viewLifecycleOwner) { cartView.setPromoCodeResultTextValue(it) }
    checkoutViewModel.getSelectedSlotKey().observe(viewLifecycleOwner) { cartView.setPromoCodeValue(it) }
    checkoutViewModel.getCartTotal().observe(viewLifecycleOwner) { cartView.setSummaryCredits(it) }
    checkoutViewModel.getCartTotalPaper().observe(viewLifecycleOwner) { cartView.setSummaryDeliveryFees(it) }
    checkoutViewModel.getCartTotalDiscount().observe(viewLifecycleOwner) { cartView.setSummaryPromoCode(it) }
    checkoutViewModel.getCartTotalVat().observe(viewLifecycleOwner) {
      Timber.d("=====> CartFragment: summaryTotalCart = $it")
      // A null total is shown as 0.0 rather than skipped.
      cartView.setSummaryTotalCart(it ?: 0.0)
    }
    checkoutViewModel.getCartTotalShipping().observe(viewLifecycleOwner) {
      Timber.d("=====> CartFragment: summaryTotalTTC = $it")
      cartView.setSummaryTotalTTC(it)
    }
    checkoutViewModel.getCartTotalFinal().observe(viewLifecycleOwner) {
      Timber.d("=====> CartFragment: setTotalFinalToPay = $it")
      cartView.setTotalFinalToPay(it)
    }

    // Observe minimum order/minimum amount state
    viewModel.getMinimumOrderInfo()
      .observe(viewLifecycleOwner) { minimumOrderDisplayInfo ->
        Timber.d("=====> CartFragment: minimumOrderDisplayInfo observed - Slot: ${minimumOrderDisplayInfo.slot?.key}, Total: ${minimumOrderDisplayInfo.total}")
        cartView.updateMinimumAmountMessage(
          slot = minimumOrderDisplayInfo.slot,
          totalTTC = minimumOrderDisplayInfo.total
        )
      }

    // Observe TR digital payment
    checkoutViewModel.getCartTotalDiscountValue().observe(viewLifecycleOwner) { cartView.setSummaryTrDigitalPayment(it) }

    // Observe TR paper payment
    checkoutViewModel.getCartTotalVatValue().observe(viewLifecycleOwner) { cartView.setSummaryTrPaperPayment(it) }

    // Observe subvention
    checkoutViewModel.getCartTotalPaperValue().observe(viewLifecycleOwner) { cartView.setSummarySubvention(it) }

    // Observe rest sum to pay
    checkoutViewModel.getCartTotalShippingValue().observe(viewLifecycleOwner) { cartView.setSummaryRestToPay(it) }

    // Observe credits received
    checkoutViewModel.getPaperToCreditAmount().observe(viewLifecycleOwner) { cartView.setCreditsReceived(it) }

    // Observe data
    checkoutViewModel.getUnlimitedFunds().observe(viewLifecycleOwner) { cartView.setHasUnlimitedFunds(it) }
    checkoutViewModel.getCartItemsUi().observe(viewLifecycleOwner) { cartView.setCartItems(it) }
    checkoutViewModel.getPayment().observe(viewLifecycleOwner) { cartView.setPaymentMethodType(it) }

    // Observe TR paper and TR digital payment methods
    checkoutViewModel.getNoTrdAmount().observe(viewLifecycleOwner) {
      Timber.d("=====> CartFragment: isTrdOptionEnabled = $it")
      cartView.setTrDigitalOptionVisible(it)
    }

    checkoutViewModel.getNoTrPaperAmount().observe(viewLifecycleOwner) {
      Timber.d("=====> CartFragment: isTrPaperOptionEnabled = $it")
      cartView.setTrPaperOptionVisible(it)
    }

    // Observe error messages
    checkoutViewModel.getErrorMessage().observe(viewLifecycleOwner) {
      Timber.d("=====> CartFragment: errorEvent = $it")
      // contentIfNotHandled makes each error dialog appear once, even if the view is recreated and
      // the observer gets the last event again.
      it.contentIfNotHandled?.let { message ->
        AppDialogs.showMessageDialog(
          requireContext(),
          getString(R.string.error_dialog_title),
          message
        )
      }
    }

    // Observe error state for clearing TR digital payment method
    checkoutViewModel.getErrorState().observe(viewLifecycleOwner) {
      Timber.d("=====> CartFragment: clearSelectedTrdPaymentMethod = $it")
      // Any unhandled error event clears the intended provider and resets the method to NONE,
      // which the selectedMethodLive observer treats as a no-op.
      if(it.contentIfNotHandled != null) {
        paymentViewModel.setIntendedProvider(null)
        paymentViewModel.selectPaymentMethod(PaymentMethod2.NONE)
      }
    }

    // Observe show progress state
    checkoutViewModel.getLoadingState().observe(viewLifecycleOwner) { event ->
      Timber.d("=====> CartFragment: showProgressEvent = ${event.content}") // Log the event's content for clarity
      // true shows the cart loader (LOADING_CART), false returns the view to NOT_STARTED; a
      // consumed event does nothing.
      event.contentIfNotHandled?.let { shouldShow ->
        if (shouldShow) {
          cartView.toggleLoading(PaymentState.LOADING_CART)
        } else {
          cartView.toggleLoading(PaymentState.NOT_STARTED)
        }
      }
    }

    // Called after the observers above are attached.
    checkoutViewModel.setCartActions(cartViewModel)

    // Observe navigation actions for showing the WebView
    paymentViewModel.webViewUrlLive.observe(viewLifecycleOwner) { event ->
      event.contentIfNotHandled?.let { paymentConfig ->
        Timber.d("=====> CartFragment: Navigating to WebView for URL: $paymentConfig")
        (activity as? MainActivity)?.markReopenCartDrawerOnBack()

        // The WebView receives the payment config and fromCart = true; the drawer is marked for
        // reopening first and closed after navigation.
        NavigationActions.factory.webViewDirections(
          paymentConfig,
          null,
          fromCart = true
        ).apply {
          NavExtensions.navigateToDirections(this@CartFragment, this)
        }
        returnToMainActivity()
      }
    }

    paymentViewModel.paymentStateLive.observe(viewLifecycleOwner) { event ->
      Timber.d("====> paymentState changed: $event")
      // Uses content rather than contentIfNotHandled, so a recreated view gets the latest payment
      // state again and restores the matching loader.
      cartView.toggleLoading(event.content)
    }
    paymentViewModel.errorMessageLive.observe(viewLifecycleOwner) { evt ->
      Timber.d("====> Payment error event received evt= $evt")
      evt.contentIfNotHandled?.let { msg ->
        AppDialogs.showMessageDialog(
          requireContext(),
          getString(R.string.error_dialog_title),
          msg
        )

      }
    }
    paymentViewModel.orderResultLive.observe(viewLifecycleOwner) { evt ->
      Timber.d("====> Payment success event received")
      evt.contentIfNotHandled?.let { resultOrder ->
        NavExtensions.navigateToOrderSuccess(requireActivity(), resultOrder)
        returnToMainActivity()
      }
    }

    // Observe PaymentSheetEvent and present PaymentSheet when triggered
    paymentViewModel.paymentSheetConfigLive.observe(viewLifecycleOwner) { event ->
      event.contentIfNotHandled?.let { info ->
        Timber.d("====> Payment sheet event received")
        // The sheet type is taken from PaymentRepository's stored payment type, not from
        // selectedMethodLive.
        val paymentType = PaymentRepository.getSelectedPaymentType()
        if (paymentType == PaymentType.GOOGLE_PAY) {
          presentGooglePayPaymentSheet(info)
        } else {
          presentPaymentSheet(info)
        }
      }
    }

    // Each of these three prompts ends in a PaymentViewModel call that either resumes or cancels
    // the paused payment.
    paymentViewModel.profileIncompleteLive.observe(viewLifecycleOwner) { evt ->
      Timber.d("====> requiresProfileCompletionEvent received")
      evt.contentIfNotHandled?.let { showProfileCompletionDialog() }
    }
    paymentViewModel.minimumAmountErrorLive.observe(viewLifecycleOwner) { evt ->
      Timber.d("====> requiresCartMinimumEvent received")
      evt.contentIfNotHandled?.let { minAmount -> showMinimumOrderDialog(minAmount) }
    }
    paymentViewModel.slotErrorLive.observe(viewLifecycleOwner) { evt ->
      Timber.d("====> requiresShippingTimeConfirmationEvent received")
      evt.contentIfNotHandled?.let { slotText -> showShippingTimeConfirmation(slotText) }
    }
  }

  /**
   * Confirming retries the payment through confirmShippingTimeAndProceed; dismissing only logs,
   * and nothing is shown if the fragment has no context.
   */
  private fun showShippingTimeConfirmation(slotText: String) {
    context?.let { ctx ->
      AppDialogs.showConfirmation(
        ctx,
        message = "Vous avez choisi de vous faire livrer:\n\n - $slotText",
        listener = object : AppDialogs.ConfirmationListener {
          override fun onConfirm() {
            Timber.d("====> Shipping time confirmed, retrying payment process")
            paymentViewModel.confirmShippingTimeAndProceed()
          }
          override fun onDismiss() {
            Timber.d("====> Shipping time confirmation dismissed/cancelled")
          }
        }
      )
    }
  }

  /**
   * Uses a hard cast, so it throws ClassCastException when the host is not MainActivity, unlike
   * the safe casts used before navigation.
   */
  private fun returnToMainActivity() {
    (activity as MainActivity).apply {
      closeCartDrawer()
    }
  }

  /**
   * The string resource's placeholder receives AppUtils.formatPrice(minimumAmount), so the dialog
   * shows the minimum in the app's price format.
   */
  private fun showMinimumOrderDialog(minimumAmount: Double) {
    val rawMessage = getString(R.string.gazette_order_total_min_price_message)
    val finalMessage = rawMessage.format(
      AppUtils.formatPrice(minimumAmount)
    )
    AppDialogs.showMessageDialog(
      requireContext(),
      getString(R.string.grow_dialog_title),
      finalMessage
    )
  }

  /**
   * Shows a signup form pre-filled from the stored member; the dialog's positive button runs
   * validateProfileForm through ValidationCallback.isValid.
   */
  private fun showProfileCompletionDialog() {
    activity?.let { act ->
      val dialogView = act.layoutInflater.inflate(R.layout.layout_signup_view, null)

      val lastName = dialogView.findViewById<EditText>(R.id.member_lastname)
      val firstName = dialogView.findViewById<EditText>(R.id.member_firstname)
      val phone = dialogView.findViewById<EditText>(R.id.member_phone)
      val errorText = dialogView.findViewById<TextView>(R.id.error_message)
      // The inline error starts hidden and only the phone check makes it visible.
      errorText.visibility = View.GONE

      // Pre-fill if data exists
      MemberRepository.getMember()?.let {
        lastName.setText(it.lastname)
        firstName.setText(it.firstname)
        phone.setText(it.phone)
      }

      AppDialogs.showViewDialog(
        context = act,
        view = dialogView,
        onPositiveButtonClickListener = object : AppDialogs.ValidationCallback {
          override fun isValid() = validateProfileForm(lastName, firstName, phone, this@CartFragment, errorText)
        }
      )
    }
  }

  /**
   * Checks the fields locally, then starts the profile update and returns true without waiting for
   * it; the update's outcome is handled inside the coroutine.
   */
  private fun validateProfileForm(
    lastName: EditText,
    firstName: EditText,
    phone: EditText,
    dialogFragment: CartFragment,
    errorText: TextView
  ): Boolean {
    val nameStr = lastName.text.toString()
    val firstNameStr = firstName.text.toString()
    val phoneStr = phone.text.toString()

    // Any blank field shows a toast and returns false; the phone format is checked only once all
    // three fields are filled.
    if (nameStr.isBlank() || firstNameStr.isBlank() || phoneStr.isBlank()) {
      Toast.makeText(requireContext(), "Veuillez compl\u00e9ter tous les champs requis.", Toast.LENGTH_LONG).show()
      return false
    }

    if (!phoneStr.isValidMobileNumber()) {
      errorText.text = "Le num\u00e9ro de t\u00e9l\u00e9phone n'est pas valide."
      errorText.visibility = View.VISIBLE
      return false
    }

    // Update the member profile, then retry or cancel the payment flow
    showProgress()
    // lifecycleScope follows the fragment rather than its view, so the update is cancelled if the
    // fragment is destroyed.
    lifecycleScope.launch {
      MemberRepository()
        .updateMemberProfile(
          lastName = nameStr,
          firstName = firstNameStr,
          phone = phoneStr
        )
        .collect { data ->
          if (data.isComplete) {
            // Emissions before isComplete are ignored; the progress shown above is hidden only on
            // the final one.
            dialogFragment.hideProgress()
            if (data.isSuccess) {
              Timber.d("====> Profile updated successfully, retrying payment process")
              paymentViewModel.confirmProfileUpdateAndProceed()
            } else {
              val msg = data.errorMessage ?: "Erreur lors de la mise \u00e0 jour du profil."
              Timber.e("====> Profile update failed: $msg")
              AppDialogs.showMessageDialog(requireContext(), getString(R.string.error_dialog_title), msg)
              // A failed update shows the error, then tells the payment model the flow was
              // cancelled, so the pending payment does not stay open.
              paymentViewModel.onUserCancelledPaymentFlow()
            }
          }
        }
    }
    return true
  }

  /**
   * Built in onCreate alongside the PaymentSheet; it uses the Production environment, the FR
   * country code and the app name as merchant name.
   */
  private fun initGooglePayLauncher() {
    Timber.d("====> Initializing Google Pay launcher")
    val config = GooglePayLauncher.Config(
      environment = GooglePayEnvironment.Production,
      merchantCountryCode = "FR",
      merchantName = getString(R.string.app_name)
    )

    googlePayLauncher = GooglePayLauncher(
      fragment = this,
      config = config,
      readyCallback = { isReady: Boolean -> onGooglePayReady(isReady) },
      resultCallback = { result: GooglePayLauncher.Result -> onGooglePayResult(result) }
    )
  }

  /** Handles Google Pay availability readiness. */
  private fun onGooglePayReady(isReady: Boolean) {
    Timber.d("====> Google Pay is ready: $isReady")
    PaymentRepository.onGooglePayAvailabilityChanged(isReady)
    // Readiness can arrive before onCreateView: the repository keeps it for the view built later.
    if (!::cartView.isInitialized) return
    // Reads the repository's value, which onGooglePayAvailabilityChanged has just updated, rather
    // than the raw callback argument.
    val isGPayReallyReady = PaymentRepository.isGooglePayReady()
    if (isGPayReallyReady) {
      // The Google Pay button is set up only when ready; the pay button update below runs either
      // way.
      cartView.setupGooglePayButton()
    }
    // Show Google Pay on the pay button only when it is ready and selected
    cartView.updatePayButton(PaymentRepository.isGooglePayReady() && paymentViewModel.isGooglePaySelected())
  }

  /** Handles the result of a Google Pay payment attempt. */
  private fun onGooglePayResult(result: GooglePayLauncher.Result) {
    // Maps each launcher outcome onto the matching PaymentSheetResult, so one PaymentViewModel
    // handler covers card and Google Pay payments, with the failure's error passed through.
    when (result) {
      is GooglePayLauncher.Result.Completed -> {
        Timber.d("====> Google Pay payment completed")
        paymentViewModel.handlePaymentSheetResult(PaymentSheetResult.Completed)
      }

      is GooglePayLauncher.Result.Canceled -> {
        Timber.d("====> Google Pay payment cancelled")
        paymentViewModel.handlePaymentSheetResult(PaymentSheetResult.Canceled)
      }

      is GooglePayLauncher.Result.Failed -> {
        Timber.d("====> Google Pay payment failed")
        paymentViewModel.handlePaymentSheetResult(PaymentSheetResult.Failed(result.error))
      }
    }
  }

  private fun presentGooglePayPaymentSheet(info: StripeSheetConfig) {
    Timber.d("====> presentGooglePayPaymentSheet")
    if (PaymentRepository.isGooglePayReady()) {
      // Set before launching so that the onResume after the Google Pay screen shows the loader
      // instead of refreshing the cart.
      paymentViewModel.setStripeActionPending(true)
      googlePayLauncher.presentForPaymentIntent(info.clientSecret)
    } else {
      // Fallback to card sheet if GPay not ready
      presentPaymentSheet(info)
    }
  }

  private fun presentPaymentSheet(info: StripeSheetConfig) {
    Timber.d("====> presentPaymentSheet")
    // The publishable key from the sheet config is applied on every presentation, before the sheet
    // opens.
    PaymentConfiguration.init(requireContext(), info.publishableKey)
    // The customer id and ephemeral key let the sheet list and attach the customer's saved payment
    // methods.
    val customerConfig = PaymentSheet.CustomerConfiguration(
      id = info.customerId,
      ephemeralKeySecret = info.ephemeralKey
    )

    // Use extension functions for cleaner PaymentSheet setup
    val billingDetails = paymentSheet.defaultBillingDetails()
    val appearance = paymentSheet.defaultAppearance(requireContext())
    val googlePayConfig = paymentSheet.defaultGooglePayConfig()
    val textColor = ColorStateList.valueOf(this.resources.getColor(R.color.title_color))
    // Passed as preferredNetworks, so co-branded cards default to Cartes Bancaires first, then
    // Visa, then Mastercard.
    val cardBrands = listOf(CardBrand.CartesBancaires, CardBrand.Visa, CardBrand.MasterCard)

    // Delayed and shipping-address payment methods are turned off, and the merchant name falls
    // back to the app name when the config has none.
    paymentSheet.presentWithPaymentIntent(
      paymentIntentClientSecret = info.clientSecret,
      configuration = PaymentSheet.Configuration(
        merchantDisplayName = info.merchantDisplayName ?: getString(R.string.app_name),
        customer = customerConfig,
        googlePay = googlePayConfig,
        primaryButtonColor = textColor,
        defaultBillingDetails = billingDetails,
        allowsDelayedPaymentMethods = false,
        allowsPaymentMethodsRequiringShippingAddress = false,
        appearance = appearance,
        primaryButtonLabel = getString(R.string.pay_button_label),
        preferredNetworks = cardBrands
      )
    )
  }

  /**
   * Left empty, so this screen adds nothing to the toolbar.
   */
  override fun setupToolbarLbv(toolbarLbv: ToolbarLbv) {
  }

}
