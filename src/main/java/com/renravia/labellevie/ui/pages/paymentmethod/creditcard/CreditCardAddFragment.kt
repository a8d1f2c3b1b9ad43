/*
 * Adds a payment card through a form, then leaves the screen once the card is saved. A tap on save
 * checks that all four fields are filled, shows the progress bar and asks CreditCardAddViewModel
 * to validate the card with this fragment as listener. When onCardValid is called back, the card
 * is linked to the user through PaymentMethodViewModel. A valid linked card is then saved, and the
 * saved-card event triggers analytics and back navigation. Any failure hides the progress bar
 * again and shows either a toast or an alert.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.creditcard

import analytics.AnalyticsTracker
import analytics.TrackingCategory

import toolbar.ToolbarType

import navigation.NavigationResults

import textwatcher.CardFieldWatcher
import textwatcher.CardNumberFormatter

import viewmodel.PaymentMethodViewModel

import com.renravia.labellevie.R

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.renravia.labellevie.data.repositories.StartupRoute
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.fragments.BaseFragment3
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token

import java.time.LocalDate

import databinding.FragmentCreditCardAddBinding

import timber.log.Timber

/**
 * Implements the view model's Listener so that validateCard, which receives this fragment, can
 * report back through onCardValid or onCardSaveError.
 */
class CreditCardAddFragment : BaseFragment3<FragmentCreditCardAddBinding>(), CreditCardAddViewModel.Listener {
    private val cardViewModel: PaymentMethodViewModel by viewModels()
    private val paymentViewModel: CreditCardAddViewModel by viewModels()
    /**
     * Holds the observer for the pending link result. It is built only when null and is set back
     * to null after one result is handled, so the next onCardValid builds a fresh observer.
     */
    private var resultObserver: Observer<OperationResult<Pair<CreditCard, String>>>? = null

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.addCreditCardTitle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreditCardAddBinding.inflate(inflater, container, false); return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AnalyticsTracker.trackScreen(TrackingCategory.PAYMENT, requireContext())
        // Sets the back-navigation flag as soon as the view exists, before any save is attempted.
        NavigationResults.setNavigationResult(this, "RESULT_IS_BACK_NAV", true)

        setupFields()
        observeSavedCard()
    }

    private fun setupFields() {
        CardNumberFormatter(binding.numberEditText)

        // Year hint = next year
        val nextYear = LocalDate.now().year.plus(1)
        binding.expirationYearEditText.hint = nextYear.toString()

        binding.footerView.visibility = View.INVISIBLE

        (activity as? BaseActivity)?.let { activity ->
            binding.saveButton.setOnClickListener {
                Timber.d("=====> save credit card")

                // validateInputs shows its own alert when a field is empty, so the click stops
                // here without entering the loading state.
                if (!validateInputs()) return@setOnClickListener
                activity.hideKeyboard()
                // Hides the form and shows the progress bar. Every failure path later calls
                // setLoading(false) to bring the form back.
                setLoading(true)
                paymentViewModel.validateCard(
                    this,
                    binding.numberEditText.text.toString(),
                    Integer.valueOf(binding.expirationMonthEditText.text.toString()),
                    Integer.valueOf(binding.expirationYearEditText.text.toString()),
                    binding.cvcEditText.text.toString()
                )
            }
        }

        CardFieldWatcher(binding.numberEditText)
        CardFieldWatcher(binding.expirationMonthEditText)
        CardFieldWatcher(binding.expirationYearEditText)
    }

    private fun validateInputs(): Boolean {
        // Gathers one "- message" line for each empty field. If the number and CVC are empty, two
        // lines are collected, one alert lists both and the method returns false. The string stays
        // empty only when all four fields have text.
        var dialogMsg = ""
        if (binding.numberEditText.text.toString().isEmpty()) {
            dialogMsg += """
                - ${getString(R.string.missingCardNumber)}

                """.trimIndent()
        }
        if (binding.expirationMonthEditText.text.toString().isEmpty()) {
            dialogMsg += """
                - ${getString(R.string.missingExpirationMonth)}

                """.trimIndent()
        }
        if (binding.expirationYearEditText.text.toString().isEmpty()) {
            dialogMsg += """
                - ${getString(R.string.missingExpirationYear)}

                """.trimIndent()
        }
        if (binding.cvcEditText.text.toString().isEmpty()) {
            dialogMsg += """
                - ${getString(R.string.missingCvc)}

                """.trimIndent()
        }
        if (dialogMsg.isNotEmpty()) {
            com.renravia.labellevie.ui.DialogUtils.showAlert(requireContext(), getString(R.string.incompleteFormTitle), dialogMsg)
            return false
        }
        return true
    }

    /**
     * getContentIfNotHandled lets each saved card be handled once. If the view is recreated and
     * observes again, tracking and navigation do not repeat.
     */
    private fun observeSavedCard() =
        paymentViewModel.getSavedCard().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { createdPaymentCard ->
                AnalyticsTracker.prepareTracking()
                val currentUser = StartupRoute.getCurrentMember()
                val adminId = AnalyticsTracker.buildEventId(TrackingCategory.PAYMENT, currentUser, createdPaymentCard.id.toString())
                AnalyticsTracker.trackEvent(TrackingCategory.PAYMENT, currentUser, adminId)

                // The card is stored at this point, so the fragment leaves the add screen.
                onBackPressed()
            }
        }

    override fun onCardValid(token: Token, originalCard: CardParams) {
        Timber.d("====> onCardValid stripeToken id = ${token.id}")

        // Reuses the pending observer rather than creating a second one while a link result is
        // still awaited.
        if (resultObserver == null) {
            resultObserver = Observer { result ->
                // A missing result or payload is treated as an invalid card
                val card = try {
                    // Both a null result and a null data payload throw here and fall through to a
                    // default CreditCard. Its isValid value then decides which branch runs.
                    result!!.data.first
                } catch (e: NullPointerException) {
                    CreditCard()
                }
                Timber.d("====> linkPaymentMethodToUser onChanged isSuccess = ${card.isValid}")
                Timber.d("====> linkPaymentMethodToUser onChanged creditCard = $card")

                if (card.isValid) {
                    Timber.d(
                        "====> onCardValid paymentMethodId = " +
                                card.getPaymentMethodId()
                    )
                    Timber.d("====> onCardValid stripeToken = " + card.getStripeToken())
                    // The outcome of this save comes back through getSavedCard, which is handled
                    // in observeSavedCard. Loading stays on until then.
                    paymentViewModel.saveCreditCard(creditCard = card)
                } else {
                    setLoading(false)
                    Toast.makeText(
                        context?.applicationContext,
                        "Une erreur est survenue, veuillez réessayer.",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                Timber.d("====> getPaymentMethodId removeObservers")
                // Clears the field so that a later onCardValid creates a new observer.
                resultObserver = null
            }
        }
        // Observes with viewLifecycleOwner, so delivery stops when the fragment's view is
        // destroyed.
        cardViewModel.linkPaymentMethodToUser(originalCard).observe(
            viewLifecycleOwner,
            resultObserver!!
        )
    }

    override fun onCardSaveError(errorMsg: String) {
        // Returns early when the fragment is not visible, so no alert is shown and no binding is
        // touched after the screen has gone away.
        if (!isVisible) return
        setLoading(false)
        Timber.d("====> Error stripe/server :: $errorMsg")
        com.renravia.labellevie.ui.DialogUtils.showAlert(
            requireContext(),
            getString(R.string.errorTitle),
            errorMsg
        )
    }

    /**
     * The form and the progress bar are always set to opposite visibility, so exactly one of them
     * is shown.
     */
    private fun setLoading(isLoading: Boolean) {
        binding.constraintLayout.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
