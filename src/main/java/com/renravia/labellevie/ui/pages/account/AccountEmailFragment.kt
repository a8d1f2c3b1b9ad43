/*
 * Screen that shows the member's email in a disabled field and sends two entered text fields to
 * MemberRepository().updateAlternate. init fills the field from the member flow, observed as
 * LiveData bound to the view lifecycle, and wires the save button. A click passes the
 * lastClickTime check and then validation. A non-empty form launches a collection into
 * EmailUpdateResultCollector. That collector shows an error or success dialog only for complete
 * results.
 */
package com.renravia.labellevie.ui.pages.account

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.databinding.AddressFormBinding
import app.delivery.data.DataResult
import com.renravia.labellevie.R
import app.util.ElapsedTimeUtils.isRecent
import alert.dialog.ToolbarMode
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.fragments.BaseFragment3
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import timber.log.Timber

class AccountEmailFragment : BaseFragment3<AddressFormBinding>() {
    /**
     * Elapsed-realtime timestamp of the last accepted save click, checked by isRecent. It starts
     * at 0.
     */
    private var lastClickTime = 0L

    private class EmailUpdateResultCollector(
        private val fragment: AccountEmailFragment,
    ) : FlowCollector<DataResult<*>> {
        override suspend fun emit(value: DataResult<*>) {
            onEmailUpdateResult(value)
        }

        private fun onEmailUpdateResult(result: DataResult<*>) {
            // Results that are not complete are ignored, so nothing is shown while the request is
            // running.
            if (result.isComplete) {
                if (result.error != null) {
                    AppDialogs.showMessageDialog(
                        fragment.requireContext(),
                        fragment.getString(R.string.errorTitle),
                        result.error!!.error
                    )
                } else {
                    AppDialogs.showMessageDialog(
                        fragment.requireContext(),
                        "Mon compte",
                        "Votre changement d'email a bien été effectué"
                    )
                }
            }
        }
    }

    private fun showEmail(member: Member?) {
        // The value is null when the flow emits no member.
        binding.cityInput.setText(member?.email)
    }

    private fun onUpdateClicked(view: View) {
        if (isRecent(lastClickTime)) {
            Timber.d("Multiple click detected")
            return
        }
        // Updated only after the check passes, so the time window is measured from the last
        // accepted click, not the last tap.
        lastClickTime = SystemClock.elapsedRealtime()

        Timber.d("Click Update Email")

        // Validate
        validateAndUpdateEmail()
    }

    private fun validateAndUpdateEmail(
    ) {
        val street = binding.streetInput.text.toString()
        val zipCode = binding.postalCodeInput.text.toString()

        // Each missing field adds a "- " line, and trimIndent leaves a trailing newline on it.
        // With both fields empty this gives two lines, the street message and then the postal-code
        // message.
        var errorMessage = ""
        if (street.isEmpty()) errorMessage += """
                - ${getString(R.string.streetMissing)}

                """.trimIndent()
        if (zipCode.isEmpty()) errorMessage += """
                - ${getString(R.string.postalCodeMissing)}

                """.trimIndent()

        if (errorMessage.isNotEmpty()) {
            // Puts the header string and a blank line above the collected lines before the dialog
            // is shown.
            errorMessage = """
                ${getString(R.string.missingFieldsHeader)}

                $errorMessage
                """.trimIndent()

            AppDialogs.showMessageDialog(
                requireContext(),
                getString(R.string.errorTitle),
                errorMessage
            )
            return
        }

        // Reached only when both fields are non-empty. The view lifecycle scope cancels the
        // collection if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            MemberRepository().updateAlternate(street, zipCode)
                .collect(EmailUpdateResultCollector(this@AccountEmailFragment))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AddressFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    fun init() {
        // Disabled so the email is only displayed and never edited here.
        binding.cityInput.isEnabled = false

        // Refreshes the field on every member emission, and stops when the view lifecycle ends.
        MemberRepository.getMemberFlow().asLiveData().observe(viewLifecycleOwner) {
            showEmail(it)
        }

        binding.saveButton.setOnClickListener { onUpdateClicked(it) }
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(R.string.accountEmailTitle)
        }
    }
}
