/*
 * Shows the user's saved cards and lets them delete one after confirmation, pick a card or Google
 * Pay in select mode, or add a card through whichever payment provider the backend returns. Card
 * lists flow from CreditCardsViewModel's LiveData into CreditCardsView. The add flow runs through
 * the activity-scoped CardPaymentViewModel, either by navigating to a Checkout screen or by
 * presenting a Stripe PaymentSheet with a setup intent. Before an add starts, the current card IDs
 * are snapshotted so that the next list update can find the new card and select it globally
 * through PaymentRepository. Progress and the isLoading flag are switched on in one callback and
 * off in a later event or callback, so those pairs must stay matched.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.creditcard

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.recycler.OneTimeEvent
import com.renravia.labellevie.R
import app.resources.NavigationActions
import app.util2.NavExtensions
import app.util2.defaultAppearance
import app.util2.defaultBillingDetails
import alert.dialog.ToolbarMode
import com.renravia.labellevie.data.models.response.ApiPaymentMethod
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.fragments.BaseFragment
import com.stripe.android.PaymentConfiguration
import com.stripe.android.model.CardBrand
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import creditcards.CreditCardsFragmentArgs
import creditcards.CreditCardsViewModel
import java.util.LinkedList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import payment.PaymentMethod2
import payment.PaymentViewModel
import payment.flow.CardPaymentViewModel
import timber.log.Timber

/**
 * The view models are wired in onCreate and the observers in onViewCreated, and the listener
 * callbacks rely on both having run.
 */
class CreditCardsFragment : BaseFragment() {
    /**
     * Comes from the navigation arguments; when isSelectMode is true, picking a card or Google Pay
     * also navigates back through NavExtensions instead of staying on the list.
     */
    private val args: CreditCardsFragmentArgs by navArgs()
    private val isSelectMode: Boolean get() = args.isSelectMode

    /**
     * This is the CreditCardsView built in onCreateView. Inside this class it shadows the
     * Fragment's own view, which is why onViewCreated writes this.view.
     */
    private lateinit var view: CreditCardsView

    // PaymentViewModel: Signals the *type* of the selected payment method.
    private lateinit var paymentVM: PaymentViewModel
    // CardPaymentViewModel: Holds the Stripe PaymentSheet state and the Checkout flow events.
    private lateinit var paymentProviderVM: CardPaymentViewModel
    // CreditCardsViewModel: Handles fetching and managing the list of saved cards.
    private val cardsViewModel: CreditCardsViewModel by viewModels()

    /**
     * These are the IDs of the cards present when an add flow started, and empty means no add is
     * being tracked. It is reset on cancel, on failure, when the new card is found, or when a
     * fetched list didn't grow.
     */
    private var cardIdsBeforeAdding: List<Int> = emptyList()

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.setTitle(R.string.creditCardsTitle)
    }

    /**
     * Both payment view models come from the activity's ViewModelProvider, so screens of the same
     * activity share these instances. The PaymentSheet is built in onCreate because its
     * constructor registers an activity-result callback, which a fragment accepts only before it
     * is started. Its results arrive in onPaymentSheetResultForCb.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.activity as? BaseActivity

        // Initialize PaymentViewModel
        activity?.let {
            paymentVM = ViewModelProvider(it)[PaymentViewModel::class.java]
            // Initialize CardPaymentViewModel
            paymentProviderVM = ViewModelProvider(it)[CardPaymentViewModel::class.java]
        }

        // Setup the Stripe PaymentSheet
        paymentProviderVM.paymentSheet = PaymentSheet(this, ::onPaymentSheetResultForCb)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        view = CreditCardsView(requireContext())
        return view
    }

    // Clean up references in CardPaymentViewModel
    override fun onDestroy() {
        super.onDestroy()
        // paymentProviderVM lives as long as the activity, so without this it would keep these
        // values after this fragment is gone.
        paymentProviderVM.component = null
        paymentProviderVM.resultCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This passes the CreditCardsView field, which is the same object that onCreateView
        // returned.
        super.onViewCreated(this.view, savedInstanceState)

        // Progress stays on until either the fetchComplete observer or the cards observer hides
        // it.
        this.view.setProgressVisible(true)

        // The listener is assigned before subscribing. LiveData then delivers any value it already
        // holds once the view lifecycle starts, which can hide the progress set above.
        setupView()
        setupViewModel()
    }

    private fun setupViewModel() {
        Timber.d("====> setupViewModel")

        // The observers use viewLifecycleOwner, so they are dropped with the view and added again
        // for a new view without duplicates.
        cardsViewModel.cards.observe(viewLifecycleOwner) {
            onCreditCardsChanged(it)
        }

        cardsViewModel.deleteResult.observe(viewLifecycleOwner) {
            onCardActionResult(it)
        }

        cardsViewModel.fetchComplete.observe(viewLifecycleOwner) {
            onCreditCardsFetched(it)
        }

        // Observe CardPaymentViewModel signals for Checkout flow status
        paymentProviderVM.readyData.observe(viewLifecycleOwner) {
            // A ready event triggers a fresh fetch, and the progress shown here is cleared by the
            // cards or fetchComplete observers.
            onPaymentMethodAdded(it)
        }

        paymentProviderVM.errorData.observe(viewLifecycleOwner) {
            onPspCheckoutError(it)
        }

        paymentProviderVM.successData.observe(viewLifecycleOwner) {
            onPspCheckoutSuccess(it)
        }
    }

    /**
     * This only hides progress; the cards themselves arrive through the cards observer.
     */
    private fun onCreditCardsFetched(it: OneTimeEvent<Unit>) {
        it.contentIfNotHandled?.let {
            Timber.d("====> creditCardsFetchedEvent triggered")

            view.setProgressVisible(false)
        }
    }


    private fun onPaymentMethodAdded(it: OneTimeEvent<Unit>) {
        it.contentIfNotHandled?.let {
            Timber.d("====> paymentMethodAddedEvent triggered")

            cardsViewModel.fetchAll()

            view.setProgressVisible(true)
        }
    }

    /**
     * The log runs before the handled check, so it also records events that were already consumed,
     * but the dialog shows only for unhandled content.
     */
    private fun onPspCheckoutError(it: OneTimeEvent<String>) {
        Timber.d("====> CheckoutComponentFragment: pspCheckoutOnErrorEvent: $it")
        it.contentIfNotHandled?.let { error ->
            AppDialogs.showMessageDialog(requireContext(), "Erreur", error)
        }
    }

    private fun onPspCheckoutSuccess(it: OneTimeEvent<String>) {
        Timber.d("====> CheckoutComponentFragment: pspCheckoutOnSuccessEvent: $it")

        it.contentIfNotHandled?.let { sourceId ->
            Timber.d("====> CheckoutComponentFragment: Checkout flow success with sourceId: $sourceId")

            view.setProgressVisible(true)

            // The refetch waits 3000 ms inside lifecycleScope, so if the fragment is destroyed
            // before then, the coroutine is cancelled and no fetch happens.
            lifecycleScope.launch {
                delay(3000) // Wait 3 seconds
                cardsViewModel.fetchAll() // Fetch cards again
            }
        }
    }

    /**
     * This hides progress, renders the list, and then decides which card PaymentRepository holds
     * as selected. With a snapshot of [4, 7] and a new list of [4, 7, 9], card 9 is found and
     * selected, and the snapshot is cleared. If the list is [4, 7] again, the default-or-first
     * rule applies and the final check clears the snapshot. A null list only hides progress.
     */
    private fun onCreditCardsChanged(creditCards: LinkedList<CreditCard>?) {
        Timber.d("====> creditCards.observe creditCards.size=${creditCards?.size}")
        view.setProgressVisible(false)

        creditCards?.let { cards ->
            view.setCreditCards(cards)

            // Check if a card was *just* added
            if (cardIdsBeforeAdding.isNotEmpty() && cards.size > cardIdsBeforeAdding.size) {
                // Find the newly added card ID
                val newCard = cards.firstOrNull { it.id !in cardIdsBeforeAdding }

                // newCard can be null even though the list grew, for example with [4, 7, 7]. In
                // that case the snapshot is kept, because neither this branch nor the cleanup
                // below resets it when the size went up.
                if (newCard != null) {
                    Timber.d("====> New card detected (ID: ${newCard.id}), setting as selected.")
                    PaymentRepository.selectCreditCard(newCard) // Globally select the new card directly
                    cardIdsBeforeAdding = emptyList()
                } else {
                    // Fall back to the default card, then to the first card
                    Timber.w("====> Card list size increased, but couldn't identify the new card.")
                    val defaultCard = cards.firstOrNull { it.isDefault }
                    // Unlike the rule further down, this replaces any current selection and does
                    // not check whether Google Pay is the selected type.
                    if (defaultCard != null && PaymentRepository.getSelectedCreditCard()?.id != defaultCard.id) {
                        PaymentRepository.selectCreditCard(defaultCard)
                    } else if (cards.isNotEmpty() && (PaymentRepository.getSelectedCreditCard() == null && PaymentRepository.selectedPaymentType() != PaymentType.GOOGLE_PAY)) {
                        // Otherwise select the first card if nothing is selected and Google Pay isn't chosen
                        PaymentRepository.selectCreditCard(cards.first())
                    }
                }
            } else if (cards.isNotEmpty()) {
                // Select the default card if no card is selected and GPay isn't selected
                if (PaymentRepository.getSelectedCreditCard() == null && PaymentRepository.selectedPaymentType() != PaymentType.GOOGLE_PAY) {
                    // A card that is already selected is kept even if it no longer appears in this
                    // list. An add that started with no cards leaves the snapshot empty, so its
                    // new card is selected only through this rule.
                    val defaultCard = cards.firstOrNull { it.isDefault }
                    if (defaultCard != null) {
                        PaymentRepository.selectCreditCard(defaultCard)
                    } else {
                        // Select the first card if no default is marked
                        PaymentRepository.selectCreditCard(cards.first())
                    }
                }
                // If GPay is selected, don't automatically select a card
            }

            // Clean up tracking IDs if no card was added
            if (cardIdsBeforeAdding.isNotEmpty() && cards.size <= cardIdsBeforeAdding.size) {
                cardIdsBeforeAdding = emptyList() // Reset tracking list
            }
        }
    }

    /**
     * This reports the outcome of removeCard. The progress shown by onCardSelectionConfirmed is
     * hidden either way, and only a false result shows a toast.
     */
    private fun onCardActionResult(result: OneTimeEvent<Boolean>) {
        result.contentIfNotHandled?.let {
            view.setProgressVisible(false)
            if (!it) {
                Toast.makeText(
                    requireContext(),
                    "Une erreur est survenue, veuillez réessayer",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun setupView() {
        Timber.d("====> setupView isSelectMode=$isSelectMode")

        // By their bodies, the edit callback confirms and then removes the card, the delete
        // callback selects the card in select mode, the back callback starts the add-card flow,
        // and the add callback switches to Google Pay.
        view.listener = object : CreditCardsView.CreditCardsViewListener {
            override fun onCardEditRequested(creditCard: CreditCard) {
                confirmCardSelection(creditCard)
            }

            override fun onCardDeleteRequested(creditCard: CreditCard) {
                Timber.d("====> onItemClicked isSelectMode=$isSelectMode creditCard=$creditCard")
                // Outside select mode this tap does nothing.
                if (isSelectMode) {
                    PaymentRepository.selectCreditCard(creditCard) // Set globally
                    paymentVM.selectPaymentMethod(PaymentMethod2.CREDIT_CARD) // Signal type
                    activity?.let { NavExtensions.navigateToHomeOrLoginActivity(it) } // Go back
                }
            }

            override fun onBackRequested() {
                // isLoading lives in the fragment-scoped view model and blocks a second add flow.
                // It is reset when loadPaymentMethod completes and again in
                // onPaymentSheetResultForCb.
                if (cardsViewModel.isLoading) {
                    return
                }
                cardsViewModel.isLoading = true

                view.setProgressVisible(true)
                // If the list hasn't loaded or has no cards, this snapshot is empty and new-card
                // detection in onCreditCardsChanged is skipped.
                cardIdsBeforeAdding = cardsViewModel.cards.value?.map { it.id } ?: emptyList()
                Timber.d("====> Storing cardIdsBeforeAdding: $cardIdsBeforeAdding")

                lifecycleScope.launch {
                    // Emissions that are not complete are ignored. Only the complete one clears
                    // progress and isLoading and chooses a provider.
                    paymentProviderVM.loadPaymentMethod().collect { setupResult ->
                        if (setupResult.isComplete) {
                            view.setProgressVisible(false)
                            cardsViewModel.isLoading = false

                            if (setupResult.isSuccessWithData) {
                                val paymentMethodInfo = setupResult.dataValue!!
                                Timber.d("====> setupView setupResult.isSuccessfulWithData paymentProvider=${paymentMethodInfo.paymentProvider}")

                                // Check PSP and start the appropriate flow
                                if (paymentMethodInfo.isPspIsCheckout) {
                                    // This navigates away, and the outcome comes back through the
                                    // paymentProviderVM events observed in setupViewModel.
                                    startCheckoutFlow(paymentMethodInfo)
                                } else if (paymentMethodInfo.isPspIsStripe) {
                                    // The Stripe path shows progress again, and it stays visible
                                    // until the sheet's callback fires.
                                    startStripeFlow(paymentMethodInfo)
                                } else {
                                    Timber.d("====> setupView Fournisseur de paiement non géré: setupResult.getErrorMessage()=${setupResult.errorMessage}")
                                    AppDialogs.showMessageDialog(
                                        requireContext(),
                                        "Erreur",
                                        "Fournisseur de paiement non géré: ${paymentMethodInfo.paymentProvider}"
                                    )
                                }

                            } else {
                                Timber.d("====> setupView Erreur setupResult.getErrorMessage()=${setupResult.errorMessage}")
                                AppDialogs.showMessageDialog(
                                    requireContext(),
                                    "Erreur",
                                    setupResult.errorMessage ?: getString(R.string.genericError) // Default error message
                                )
                            }
                        }
                    }
                }
            }

            override fun onAddCardRequested() {
                Timber.d("====> onItemGooglePaySelected")
                // With the card cleared and Google Pay set, the default-or-first rule in
                // onCreditCardsChanged stops auto-selecting. The new-card and default-card paths
                // there don't check the type.
                PaymentRepository.clearSelectedCreditCard() // Clear any selected card
                PaymentRepository.selectPaymentMethodType(PaymentType.GOOGLE_PAY) // Set globally
                paymentVM.selectPaymentMethod(PaymentMethod2.GOOGLE_PAY) // Signal type

                if (isSelectMode) {
                    // Opened for selection and Google Pay was chosen: navigate back
                    activity?.let { NavExtensions.navigateToHomeOrLoginActivity(it) }
                }
            }
        }
    }

    /**
     * Confirming deletes the card: the dialog action leads to onCardSelectionConfirmed, which
     * calls removeCard.
     */
    private fun confirmCardSelection(creditCard: CreditCard) {
        AppDialogs.showConfirmAction(requireContext()) {
            onCardSelectionConfirmed(creditCard)
        }
    }

    private fun onCardSelectionConfirmed(creditCard: CreditCard) {
        // onCardActionResult hides this progress when deleteResult reports back.
        view.setProgressVisible(true)

        cardsViewModel.removeCard(creditCard)
    }


    // --- PSP Checkout Flow Logic ---

    private fun startCheckoutFlow(paymentMethodInfo: ApiPaymentMethod) {
        Timber.d("====> startCheckoutFlow")

        // All four fields must be non-null. environment is only checked here; the navigation
        // action receives isProduction() instead.
        if (paymentMethodInfo.publishableKey != null && paymentMethodInfo.sessionId != null && paymentMethodInfo.paymentSessionSecret != null && paymentMethodInfo.environment != null) {
            // Navigate to the external Checkout flow UI
            NavExtensions.navigateToDirections(
                this,
                NavigationActions.actionToCheckout(
                    paymentMethodInfo.publishableKey,
                    paymentMethodInfo.sessionId,
                    paymentMethodInfo.paymentSessionSecret,
                    paymentMethodInfo.isProduction()
                )
            )
        } else {
            Timber.d("====> setupView Erreur: Config Checkout incomplète")
            AppDialogs.showMessageDialog(
                requireContext(),
                "Erreur",
                "Config Checkout incomplète."
            )
        }
    }


    // --- PSP Stripe Flow Logic ---

    private fun startStripeFlow(paymentMethodInfo: ApiPaymentMethod) {
        Timber.d("====> startStripeFlow")

        // All four values are required. The setup intent secret and the customer configuration are
        // stored in paymentProviderVM so presentPaymentSheet can read them. The SDK's publishable
        // key is set through PaymentConfiguration.init before the sheet is presented.
        if (paymentMethodInfo.setupIntent != null && paymentMethodInfo.customerKey != null && paymentMethodInfo.ephemeralKey != null && paymentMethodInfo.publishableKey != null) {
            // Store necessary keys in CardPaymentViewModel
            paymentProviderVM.setupIntentClientSecret = paymentMethodInfo.setupIntent
            paymentProviderVM.customerConfiguration = PaymentSheet.CustomerConfiguration(
                // Provide Stripe CustomerConfiguration
                paymentMethodInfo.customerKey, paymentMethodInfo.ephemeralKey
            )
            // Initialize Stripe SDK
            PaymentConfiguration.init(requireContext(), paymentMethodInfo.publishableKey)

            // Launch the Stripe PaymentSheet UI
            presentPaymentSheet()
        } else {
            Timber.d("====> setupView Erreur: Config Stripe incomplète")
            AppDialogs.showMessageDialog(requireContext(), "Erreur", "Config Stripe incomplète.")
        }
    }

    /**
     * This presents the sheet for the stored setup intent, which saves a card without charging it.
     * Progress stays visible until onPaymentSheetResultForCb.
     */
    private fun presentPaymentSheet() {
        Timber.d("====> presentPaymentSheetForCb")

        view.setProgressVisible(true) // Show loading indicator

        // Stripe PaymentSheet appearance
        val appearance = paymentProviderVM.paymentSheet.defaultAppearance(requireContext())

        val billingDetails = paymentProviderVM.paymentSheet.defaultBillingDetails()

        // Delayed payment methods and methods that need a shipping address are turned off. With
        // CardBrand.CartesBancaires listed first in preferredNetworks, a co-branded card uses that
        // network unless the user picks another.
        paymentProviderVM.paymentSheet.presentWithSetupIntent(
            paymentProviderVM.setupIntentClientSecret,
            PaymentSheet.Configuration(
                merchantDisplayName = getString(R.string.merchantDisplayName),
                customer = null,
                defaultBillingDetails = billingDetails,
                appearance = appearance,
                primaryButtonLabel = getString(R.string.paymentSheetButtonLabel),
                primaryButtonColor = ColorStateList.valueOf(
                    resources.getColor(R.color.primaryButton)
                ),
                allowsDelayedPaymentMethods = false,
                allowsPaymentMethodsRequiringShippingAddress = false,
                // Preferred card networks
                preferredNetworks = listOf(
                    CardBrand.CartesBancaires, CardBrand.Visa, CardBrand.MasterCard
                ),
            )
        )
    }

    /**
     * Every outcome first clears the pending payment method, progress and isLoading. Canceled and
     * Failed drop the ID snapshot, but Completed keeps it so that the following fetch lets
     * onCreditCardsChanged find and select the new card.
     */
    private fun onPaymentSheetResultForCb(paymentSheetResult: PaymentSheetResult) {
        Timber.d("=====> onPaymentSheetResultForCb")

        // Important: Clear the temporary payment method state in CardPaymentViewModel
        paymentProviderVM.clearPaymentMethod()

        view.setProgressVisible(false)
        cardsViewModel.isLoading = false

        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                Timber.d("=====> onPaymentSheetResultForCb Canceled")
                // No further action needed, card list remains as before
                cardIdsBeforeAdding = emptyList() // Reset card IDs
            }

            is PaymentSheetResult.Failed -> {
                Timber.d("=====> onPaymentSheetResultForCb Error: ${paymentSheetResult.error}")
                cardIdsBeforeAdding = emptyList() // Reset card IDs
                AppDialogs.showMessageDialog(
                    requireContext(), "Erreur", paymentSheetResult.error.localizedMessage
                )
            }

            is PaymentSheetResult.Completed -> {
                Timber.d("=====> onPaymentSheetResultForCb Completed")
                // Fetch cards again to update the list and trigger selection logic in onCreditCardsChanged
                cardsViewModel.fetchAll()
                // The next cards update or fetchComplete event hides this progress again.
                view.setProgressVisible(true) // Show loading during fetch
            }
        }
    }

    companion object
}
