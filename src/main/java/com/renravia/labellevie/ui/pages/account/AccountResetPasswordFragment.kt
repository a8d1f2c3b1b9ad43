/*
 * Collects a new password and its confirmation and submits them with the uid and token taken from
 * the navigation arguments. The confirm button first passes a repeat-tap guard.
 * submitPasswordChange then checks, in order, for empty fields, minimum length and matching
 * entries, and stops with an error dialog at the first failure. Only a fully valid pair reaches
 * MemberRepository.resetPassword. Its completed result shows either the returned error or a
 * success dialog whose accept returns to home.
 */
package com.renravia.labellevie.ui.pages.account

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import arguments.ResetPasswordViewModel
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.fragments.BaseFragment3
import app.databinding.FormBinding3
import kotlinx.coroutines.launch
import com.renravia.labellevie.R
import timber.log.Timber
import app.util.ElapsedTimeUtils.isRecent
import alert.dialog.ToolbarMode
import app.util2.NavExtensions.navigateBackToHome

class AccountResetPasswordFragment : BaseFragment3<FormBinding3>() {

    /**
     * Elapsed-realtime stamp of the last accepted confirm tap; it starts at zero.
     */
    private var lastClickTime: Long = 0
    /**
     * Navigation arguments are read lazily from the fragment's arguments. Both uid and token are
     * forwarded to the reset call.
     */
    private val viewModel by navArgs<ResetPasswordViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FormBinding3.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        hideProgress() // do hide progress here!
    }

    fun init() {
        // Update button
        binding.confirmButton.setOnClickListener { onUpdatePasswordClick(it) }
    }

    private fun onUpdatePasswordClick(view: View) {
        // A tap that isRecent judges too close to the last accepted one is logged and dropped
        // without updating the stamp.
        if (isRecent(lastClickTime)) {
            Timber.d("Multiple click detected")
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        Timber.d("Click Update Password")
        submitPasswordChange()
    }

    private fun isPasswordValid(password: String): Boolean {
        // Six characters or more pass: "abcde" fails and "abcdef" passes.
        val isValid = password.length > 5
        return isValid
    }

    private fun submitPasswordChange() {

        // The new password is read from secondInput and the confirmation from firstInput.
        val password = binding.secondInput.text.toString()
        val passwordConfirm = binding.firstInput.text.toString()

        var errors: String = ""
        if (password.isEmpty())
            // trimIndent removes the blank first and last lines and the shared indent, so each
            // missing field contributes "- <label>\n".
            errors += """
                - ${getString(R.string.newPasswordLabel)}

                """.trimIndent()
        if (passwordConfirm.isEmpty()) {
            errors += """
                - ${getString(R.string.confirmPasswordLabel)}

                """.trimIndent()
        }
        if (errors.isNotEmpty()) {
            val message = """
                ${getString(R.string.missingFieldsMessage)}

                $errors
                """.trimIndent()
            AppDialogs.showNoticeDialog(requireContext(), getString(R.string.errorTitle), message)
            return
        }

        // Validate password
        if (!isPasswordValid(password)) {
            // Only reached once both fields are filled.
            AppDialogs.showNoticeDialog(
                requireContext(),
                getString(R.string.errorTitle),
                getString(R.string.passwordTooShort)
            )
            return
        }

        // Validate confirmation password
        if (password != passwordConfirm) {
            // Compared only after the length check, so a pair that is both too short and
            // mismatched is reported as too short.
            AppDialogs.showNoticeDialog(
                requireContext(),
                getString(R.string.errorTitle),
                getString(R.string.passwordsDoNotMatch)
            )
            return
        }
        
        // Update password
        Timber.d("===> uid=${viewModel.uid}")
        
        // Runs in the view lifecycle scope, and only completed results are acted on.
        viewLifecycleOwner.lifecycleScope.launch {
            // Reset password
            MemberRepository().resetPassword(password, viewModel.uid, viewModel.token)
                .collect {
                    if (it.isComplete) {
                        if (it.error != null) {
                            val message = it.error!!.error
                            AppDialogs.showNoticeDialog(requireContext(), getString(R.string.errorTitle), message)
                        } else {
                            AppDialogs.showMessageDialog(requireContext(), "Mon compte",
                                "Votre changement de mot de passe a bien été effectué",
                                object : AppDialogs.ActionCallback {
                                    // Navigation happens only when the user accepts the success
                                    // dialog, not as soon as the reset completes.
                                    override fun onAccept() {
                                        navigateBackToHome(this@AccountResetPasswordFragment)
                                    }
                                })
                        }
                    }
                }
        }
    }

    override fun setupToolbar() {
        // Uses the back toolbar mode with an up arrow and the reset-password title. Nothing is set
        // when the activity has no support action bar.
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        val actionBar = requireAppCompatActivity().supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.resetPasswordTitle)
        }
    }
}
