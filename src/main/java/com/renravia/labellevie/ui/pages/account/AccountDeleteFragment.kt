/*
 * Screen that makes the user type a confirmation word and accept a choice dialog before it
 * collects the flow returned by MemberRepository().logout(). A click on the submit button first
 * checks the typed text. Only then does it show the choice dialog. Accepting the dialog disables
 * the button and collects the flow in the view's lifecycle scope. DeleteResultCollector reacts
 * only to complete results: it shows an error dialog, or a toast followed by the main activity,
 * and then enables the button again.
 */
package com.renravia.labellevie.ui.pages.account

import alert.dialog.ToolbarMode
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.databinding.InputFormBinding
import app.delivery.data.DataResult
import com.renravia.labellevie.R
import app.util2.NavigationHelper
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.fragments.BaseFragment3
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.Locale

class AccountDeleteFragment : BaseFragment3<InputFormBinding>() {
    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(R.string.deleteAccountTitle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = InputFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindDeleteButton()
    }

    private fun bindDeleteButton() {
        binding.hintText.setText(R.string.deleteConfirmationLabel)
        binding.submitButton.setOnClickListener { onConfirmClicked(it) }
    }

    private fun onConfirmClicked(view: View) {
        val input = binding.inputField.text?.toString()
        val goodInput = "supprimer"
        // Lowercasing with Locale.ROOT makes the check ignore case, so "SUPPRIMER" passes. Text is
        // not trimmed, so "supprimer " fails. Null text never matches and shows the mismatch
        // dialog.
        if (input?.lowercase(Locale.ROOT) != goodInput) {
            AppDialogs.showMessageDialog(
                requireContext(),
                getString(R.string.errorTitle),
                getString(R.string.deleteConfirmationMismatch)
            )
            return
        }

        // Display confirm dialog before delete account
        AppDialogs.showChoiceDialog(requireContext()) { _, _ -> onConfirmDialogOk() }
    }

    private fun onConfirmDialogOk() {
        deleteAccount()
    }

    private fun deleteAccount() {
        // Stays disabled while the flow runs, so repeated taps cannot start a second collection.
        // Only DeleteResultCollector enables it again, and only on a complete result.
        binding.submitButton.isEnabled = false
        // Taken before launching, so the collector can build its toast from the application
        // context.
        val ctx = requireContext()

        // The view lifecycle scope cancels the collection when the view is destroyed, so the
        // collector does not touch the binding afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            MemberRepository().logout().collect(DeleteResultCollector(this@AccountDeleteFragment, ctx))
        }
    }

    /**
     * Receives each emitted DataResult and ignores every result whose isComplete is false.
     */
    private class DeleteResultCollector(
        private val fragment: AccountDeleteFragment,
        private val context: Context,
    ) : FlowCollector<DataResult<*>> {
        override suspend fun emit(value: DataResult<*>) {
            onDeleteResult(value)
        }

        private fun onDeleteResult(result: DataResult<*>) {
            if (result.isComplete) {
                if (result.error != null) {
                    AppDialogs.showMessageDialog(
                        fragment.requireContext(),
                        fragment.getString(R.string.errorTitle),
                        result.error!!.error
                    )
                } else {
                    // The application context keeps the toast independent of the fragment that is
                    // about to leave the screen.
                    Toast.makeText(
                        context.applicationContext,
                        R.string.accountDeleted,
                        Toast.LENGTH_SHORT
                    ).show()

                    NavigationHelper.startMainActivity(fragment.requireActivity())
                }

                // Runs after both the error branch and the success branch.
                fragment.binding.submitButton.isEnabled = true
            }
        }
    }
}
