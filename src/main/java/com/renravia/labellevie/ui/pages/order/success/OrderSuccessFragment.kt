/*
 * Shows the order confirmation screen from navigation arguments and counts the order toward the
 * app rating prompt once its view exists. onViewCreated runs three steps in order: it registers a
 * back handler tied to the view lifecycle, binds the argument texts and the optional Trustpilot
 * widget, and starts the rating session on the App singleton. Both the system back press and the
 * action button go to the home screen rather than to the previous page.
 */
package com.renravia.labellevie.ui.pages.order.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.navArgs
import app.databinding.TrustpilotBinding
import app.order.success.OrderSuccessFragmentArgs
import com.renravia.labellevie.R
import app.util2.navigateBackToHome
import app.util2.openTrustpilotAction
import alert.dialog.ToolbarMode
import app.features.RateAppPrompter
import app.rating.RateAppStore
import time.TimeProvider
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.TrustpilotAction
import com.renravia.labellevie.ui.components.Trustpilot
import com.renravia.labellevie.ui.fragments.BaseFragment3
import kotlin.UninitializedPropertyAccessException

class OrderSuccessFragment : BaseFragment3<TrustpilotBinding>() {

    /**
     * Navigation arguments carrying the address, slot, total and Trustpilot flag that this screen
     * displays.
     */
    private val vm: OrderSuccessFragmentArgs by navArgs()

    private fun navigateHome() {
        navigateBackToHome()
    }

    private fun initAppSession() {
        // The order is counted before the prompt is requested, so the prompter already includes
        // this order in its tally; the !! sits outside the try, so a missing App instance throws a
        // NullPointerException that none of the handlers below catch.
        val app = App.getInstance()!!
        try {
            app.rateAppDialogFeature.incrementSuccessfulOrders()
            app.rateAppDialogFeature.promptRating(requireActivity())
        } catch (e: UninitializedPropertyAccessException) {
            // The rating feature is lateinit on App; create it on first use
            app.rateAppDialogFeature = RateAppPrompter(
                RateAppStore(),
                TimeProvider.SYSTEM
            )
            // Repeats the two calls on the freshly created prompter; a failure here propagates,
            // because the Exception handler below only covers the try block.
            app.rateAppDialogFeature.incrementSuccessfulOrders()
            app.rateAppDialogFeature.promptRating(requireActivity())
        } catch (exception: Exception) {
            // Any other failure inside the try is only logged, and the success screen stays shown.
            exception.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TrustpilotBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerBackHandler()
        bindContent()
        setupSession()
    }

    private fun registerBackHandler() {
        // Because it is bound to viewLifecycleOwner, the callback is removed when this view is
        // destroyed; it is enabled from the start, so it replaces the default back behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateHome()
                }
            }
        )
    }

    private fun bindContent() {
        binding.titleView.text = vm.orderAddress
        binding.ratingLabel.text = vm.orderSlot
        binding.reviewCountLabel.text = vm.orderTotal
        binding.actionButton.setOnClickListener {
            navigateHome()
        }
        // The widget is filled only when the flag is set; otherwise it keeps its layout state and
        // has no listener.
        if (vm.showTrustpilot) {
            val trustpilotListener = object : Trustpilot.TrustpilotActionListener {
                override fun onTrustpilotAction(action: TrustpilotAction) {
                    action.openTrustpilotAction(requireActivity())
                }
            }
            val trustpilot = ConfigRepository.trustpilot
            binding.trustpilotWidget.setData(trustpilot)
            binding.trustpilotWidget.listener = trustpilotListener
        }
    }

    private fun setupSession() {
        initAppSession()
    }

    /**
     * Switches the activity toolbar to back mode, then enables up navigation and sets the title
     * only if the activity has a support action bar.
     */
    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        val actionBar = requireAppCompatActivity().supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(R.string.order_success_title)
        }
    }
}
