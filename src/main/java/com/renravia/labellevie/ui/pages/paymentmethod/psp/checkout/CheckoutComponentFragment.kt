/*
 * Shows a card-entry form from an external payment components library inside a bottom sheet,
 * configured from navigation arguments. When the view is created, the fragment subscribes to two
 * one-time-event streams on a CardPaymentViewModel scoped to the activity. It then builds a
 * component configuration from the session, card options, a Google Pay launcher, French strings
 * and design tokens, and creates the component on the IO dispatcher. On the main thread, the
 * component's view is attached to the frame container, or an error dialog is shown and the
 * container is cleared. A progress bar covers the container until the view model reports
 * readiness, and a tokenization result dismisses the sheet after one second.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.psp.checkout

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garvatro.components.core.CheckoutComponentsFactory
import com.garvatro.components.interfaces.Environment
import com.garvatro.components.interfaces.component.PaymentButtonAction
import com.garvatro.components.interfaces.component.ComponentConfiguration
import com.garvatro.components.interfaces.component.PaymentMethodOptions
import com.garvatro.components.interfaces.model.PaymentSessionResponse
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.fragments.BaseBottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.databinding.ButtonFrameProgressBinding
import design.tokens.ColorTokens
import design.tokens.DesignTokens
import app.recycler.OneTimeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.checkout.launcher.CheckoutResultLauncher
import navargs.CheckoutArgs
import androidx.navigation.NavArgsLazy
import payment.flow.CardPaymentViewModel
import com.renravia.labellevie.R
import shape.BorderRadius
import timber.log.Timber
import tokenization.PaymentMethodType
import uistrings.AppLanguage
import uistrings.UiStringKey

class CheckoutComponentFragment : BaseBottomSheetDialogFragment<ButtonFrameProgressBinding>() {
    /**
     * Arguments are required: reading args while arguments is null throws IllegalStateException,
     * with the fragment named in the message.
     */
    private val argsLazy = NavArgsLazy(CheckoutArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    /**
     * The delegate parses arguments on first access, and the getters below all read through it.
     */
    private val args by argsLazy

    /**
     * The getter re-reads binding on every access, so it becomes null once the view binding is
     * cleared; callers use safe calls or a null check.
     */
    private val checkoutContainer
        get() = binding?.frameContainer

    private val publicKey get() = args.publicKey
    private val sessionId get() = args.sessionId
    private val sessionSecret get() = args.sessionSecret
    private val isProduction get() = args.isProduction
    /**
     * Set in onCreate from the activity's ViewModelProvider, so it is shared with the host
     * activity and outlives this fragment's view; observeViewModel and initializeCheckoutFlow read
     * it without a check.
     */
    private lateinit var paymentProviderVM: CardPaymentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            paymentProviderVM = ViewModelProvider(it).get(CardPaymentViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ButtonFrameProgressBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are registered before the flow starts and are bound to viewLifecycleOwner,
        // so they stop delivering when the view is destroyed.
        observeViewModel()
        initializeCheckoutFlow()
        binding?.imageButton?.setOnClickListener(this::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
        Timber.d("====> CheckoutComponentFragment: Close button clicked")
        // The component view is removed before dismissing, so the container is left empty.
        removeCheckoutFlowUi()
        dismiss()
    }

    private fun observeViewModel() {
        Timber.d("====> CheckoutComponentFragment: setupViewModel")
        paymentProviderVM.readyToPayData.observe(
            viewLifecycleOwner,
            this::onCheckoutReady
        )
        paymentProviderVM.tokenData.observe(
            viewLifecycleOwner,
            this::onCheckoutTokenized
        )
    }

    private fun onCheckoutReady(event: OneTimeEvent<Any>) {
        Timber.d("====> CheckoutComponentFragment: pspCheckoutOnReadyEvent")
        // The event content is not consumed here; any emission hides the progress bar and shows
        // the container.
        setProgressVisible(false)
    }

    private fun onCheckoutTokenized(event: OneTimeEvent<Any>) {
        Timber.d("====> CheckoutComponentFragment: pspCheckoutOnTokenizedEvent: " + event)
        // Content is taken at most once and cast to a nullable String; a null result, for example
        // an event already handled, leaves the sheet open.
        val result = event.contentIfNotHandled as String?
        result?.let {
            Timber.d("====> CheckoutComponentFragment: Tokenization result: $it")
            // The delayed dismiss runs in lifecycleScope, so it is cancelled if the fragment is
            // destroyed within the second.
            lifecycleScope.launch {
                delay(1000)
                dismiss()
            }
        }
    }

    private fun switchToCheckoutFlowUi(showCheckoutUi: Boolean) {
        Timber.d("=====> switchToCheckoutFlowUi: " + showCheckoutUi)
        checkoutContainer?.visibility = if (showCheckoutUi) View.VISIBLE else View.GONE
    }

    fun removeCheckoutFlowUi() {
        Timber.d("=====> removeCheckoutFlowUi")
        checkoutContainer?.removeAllViews()
        switchToCheckoutFlowUi(false)
    }

    fun addCheckoutFlowUi(view: View?) {
        Timber.d("=====> addCheckoutFlowUi")
        // Earlier views are removed first, so the container holds at most one child; a null view
        // leaves the container empty and hidden.
        checkoutContainer?.removeAllViews()
        if (view != null) {
            checkoutContainer?.addView(view)
        } else {
            Timber.w("=====> addCheckoutFlowUi: view is null")
        }
        switchToCheckoutFlowUi(view != null)
    }

    private fun showFlowError(errorMessage: String) {
        Timber.d("=====> handleCheckoutFlowError: " + errorMessage)
        // requireContext throws if the fragment is detached; callers reach this on the main
        // thread.
        val context = requireContext()
        AppDialogs.showMessageDialog(
            context,
            "Erreur",
            errorMessage
        )
        removeCheckoutFlowUi()
    }

    private fun initializeCheckoutFlow() {
        Timber.d("====> initializeAndRenderCheckoutFlowInFragment isProduction=" + isProduction + ", publicKey=" + publicKey + ", sessionId=" + sessionId)
        // The session secret is logged only as a mask, while the key and session id are logged in
        // full.
        Timber.d("====> initializeAndRenderCheckoutFlowInFragment sessionSecret=***")

        // The progress bar stays visible and the container stays hidden until onCheckoutReady runs
        // or a view is added.
        setProgressVisible(true)

        val sessionResponse = PaymentSessionResponse(sessionId, sessionSecret)

        // Google Pay
        val googlePayResultLauncher =
            CheckoutResultLauncher(requireActivity()) { resultCode, data ->
                handleGooglePayResult(resultCode, data)
            }


        // Payment methods
        val paymentMethods = mapOf(
            PaymentMethodType.GooglePay to googlePayResultLauncher
        )

        // Card options show the library's pay button with the PAYMENT action; Google Pay results
        // from the launcher above go back to the view model through handleGooglePayResult.
        val cardPaymentMethodOptions = PaymentMethodOptions(
            showPayButton = true,
            paymentButtonAction = PaymentButtonAction.PAYMENT,
        )
        val allPaymentMethodOptions = mapOf(
            PaymentMethodType.Card to cardPaymentMethodOptions
        )


        // Language / Translations
        val language = AppLanguage.French
        // The pay button and processing labels use saving wording ("Enregistrer", "Enregistrement
        // en cours...") rather than paying wording, in line with the card-adding error messages
        // below.
        val frenchStrings = mapOf(
            UiStringKey.PayButtonPay to "Enregistrer",
            UiStringKey.FormRequired to "Ce champ est obligatoire",
            UiStringKey.CardHolderName to "Nom du titulaire",
            UiStringKey.CardNumber to "Numéro de carte",
            UiStringKey.CardExpiryDate to "MM/AA",
            UiStringKey.CardSecurityCode to "CVC",
            UiStringKey.Card to "Carte",
            UiStringKey.PayButtonPaymentProcessing to "Enregistrement en cours...",
        )
        // French is the only entry, matching the language passed to the configuration.
        val translations: Map<AppLanguage, Map<UiStringKey, String>> = mapOf(
            AppLanguage.French to frenchStrings,
        )

        val buttonSecondary = context?.let { ContextCompat.getColor(it, R.color.button_secondary) }

        val colors = ColorTokens(colorAction = 0xFF000000)
        val buttonBorderRadius = BorderRadius(25)
        val fieldborderRadius = BorderRadius(4)
        // The arguments are positional: colors, an empty map, then the field radius of 4 and the
        // button radius of 25, so swapping the last two swaps the corner styles.
        val designTokens = DesignTokens(
            colors,
            emptyMap(),
            fieldborderRadius,
            buttonBorderRadius,
        )

        // Configure SDK
        val environment =
            if (isProduction) Environment.PRODUCTION
            else Environment.SANDBOX
        // Built on the main thread because it needs requireContext; the component factory comes
        // from the shared view model.
        val checkoutComponentsConfiguration = ComponentConfiguration.create(
            requireContext(),
            publicKey,
            environment,
            sessionResponse,
            allPaymentMethodOptions,
            paymentMethods,
            language,
            translations,
            designTokens,
            paymentProviderVM.componentFactory
        )


        // Creation runs on Dispatchers.IO inside lifecycleScope, so it is cancelled if the
        // fragment's lifecycle ends first.
        lifecycleScope.launch(Dispatchers.IO) {
            Timber.d("===> Initializing Checkout.com Flow SDK components")
            try {
                // Create Checkout.com Flow SDK component
                paymentProviderVM.resultCallback = CheckoutComponentsFactory(checkoutComponentsConfiguration)
                    .create()
                // The card component is taken from the created object with
                // copy(PaymentMethodType.Card), and both objects are stored on the view model so
                // they outlive this view.
                val component = paymentProviderVM.resultCallback!!.copy(PaymentMethodType.Card)
                paymentProviderVM.component = component

                // Switch to main thread for UI updates
                withContext(Dispatchers.Main) {
                    // If the view was destroyed during creation, binding is null and nothing is
                    // shown or reported.
                    if (checkoutContainer == null) {
                        Timber.w("=====> checkoutFlowUiContainerView is null, cannot add Checkout.com Flow SDK component.")
                        return@withContext
                    }
                    // A null view from provideView, or a null component, leads to the error dialog
                    // instead of an empty sheet.
                    val componentView = paymentProviderVM.component?.provideView(checkoutContainer!!)
                    if (componentView != null) {
                        Timber.d("=====> Checkout.com Flow SDK component initialized successfully.")
                        addCheckoutFlowUi(componentView)
                    } else {
                        Timber.d("====> Checkout.com Flow SDK component initialization failed.")
                        showFlowError("Impossible d'afficher le formulaire d'ajout de Carte'")
                    }
                }
            } catch (e: Exception) {
                // Any exception from creation or from attaching the view is logged to Crashlytics
                // on the main thread and then shown as an error dialog, which also clears the
                // container.
                withContext(Dispatchers.Main) {
                    Timber.d("===> Error initializing Checkout.com Flow SDK component. " + e.localizedMessage)
                    FirebaseCrashlytics.getInstance()
                        .log("CheckoutComponentFragment: Error initializing Checkout Flow SDK component")
                    FirebaseCrashlytics.getInstance().recordException(e)
                    showFlowError("Erreur d'initialisation du formulaire d'ajout de Carte")
                }
            }
        }
    }

    private fun handleGooglePayResult(resultCode: Int, dataIntent: Intent?) {
        Timber.d("====> GooglePayFlowCoordinator handleActivityResult: resultCode=$resultCode, data=$dataIntent")
        // The raw result code and intent go to the view model unchanged, including a null intent.
        paymentProviderVM.deliverResult(resultCode, dataIntent)
    }

    private fun setProgressVisible(visible: Boolean) {
        Timber.d("=====> setProgressVisible: $visible")
        // The progress bar and the container always take opposite visibility here.
        if (visible) {
            binding?.progressBar?.visibility = View.VISIBLE
            checkoutContainer?.visibility = View.GONE
        } else {
            binding?.progressBar?.visibility = View.GONE
            checkoutContainer?.visibility = View.VISIBLE
        }
    }


}
