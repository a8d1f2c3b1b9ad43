/*
 * Screen that takes an email address and asks the account view model to send a password reset. A
 * tap on submit reads the input field and, when it is not blank, logs an analytics event and calls
 * requestPasswordReset. The outcome comes back through the view model's observeReplaceAllowedState
 * LiveData, which the fragment observes for its view's lifecycle: true shows a "reset sent"
 * dialog, false a failure dialog. Listeners and the observer are attached in onViewCreated, after
 * onCreateView has set the binding they use.
 */
package com.renravia.labellevie.ui.pages.auth

import app.account.AccountViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.fragments.BaseFragment3
import app.databinding.InputFormBinding
import app.recycler.CartErrorValue as Resource
import com.renravia.labellevie.R
import timber.log.Timber
import alert.dialog.ToolbarMode
import tracking2.AnalyticsTracker

class ForgotPasswordFragment : BaseFragment3<InputFormBinding>() {
    /**
     * viewModels() scopes this view model to the fragment rather than the activity.
     */
    private val authViewModel: AccountViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = InputFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupClickListeners()
        observeResetEvents()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.forgotPasswordTitle)
        }
    }

    private fun setupClickListeners() {
        binding.hintText.setText(R.string.login_email_hint)
        binding.submitButton.setOnClickListener { view: View -> onSubmitClicked(view) }
    }

    private fun onSubmitClicked(view: View) {
        val email = binding.inputField.text.toString()

        // Blank or whitespace-only input does nothing: no tracking, no request and no dialog.
        if (email.isNotBlank()) {
            AnalyticsTracker.trackForgotPassword()
            authViewModel.requestPasswordReset(email)
        }
    }

    private fun observeResetEvents() {
        // Using viewLifecycleOwner stops delivery once the view is destroyed, so no dialog is
        // shown for a view that is gone.
        authViewModel.observeReplaceAllowedState.observe(viewLifecycleOwner) { event: Resource<Boolean> ->
            Timber.d("====> resetPasswordEvent $event")
            // Values already marked handled are skipped. If getContentIfNotHandled returns null,
            // nothing is shown either.
            if (event.isHandled()) return@observe
            event.getContentIfNotHandled()?.let {
                Timber.d("====> resetPasswordEvent $it")
                if (it) {
                    AppDialogs.showMessageDialog(
                        requireContext(),
                        "Mot de passe oublié",
                        getString(R.string.passwordResetSent)
                    )
                } else {
                    AppDialogs.showMessageDialog(
                        requireContext(),
                        "Mot de passe oublié",
                        getString(R.string.passwordResetFailed)
                    )
                }
            }
        }
    }
}
