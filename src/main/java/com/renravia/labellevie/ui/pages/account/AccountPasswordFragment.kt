/*
 * Lets the member change their password. A submit click first passes a debounce, then the three
 * fields are checked locally. Only input that passes is sent to
 * MemberRepository.updatePasswordFlow. That flow is collected on the view lifecycle scope by
 * PasswordResultCollector, which shows the outcome in a dialog. Failed checks show an AppDialogs
 * message and stop before any request is made.
 */
package com.renravia.labellevie.ui.pages.account

import alert.dialog.ToolbarMode
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.databinding.CodeEntryBinding
import com.renravia.labellevie.R
import app.util.ElapsedTimeUtils
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.fragments.BaseFragment3
import kotlinx.coroutines.launch
import timber.log.Timber

class AccountPasswordFragment : BaseFragment3<CodeEntryBinding>()
{
    /**
     * Elapsed-realtime timestamp of the last accepted click. It starts at 0, and clicks rejected
     * as repeats do not update it.
     */
    private var lastClickTime: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        _binding = CodeEntryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun init()
    {
        binding.submitButton.setOnClickListener {
            onUpdateClicked(it)
        }
    }

    private fun onUpdateClicked(view: View)
    {
        // A click that ElapsedTimeUtils.isRecent judges too close to the previous accepted one is
        // dropped, so a double tap cannot start two updates.
        if (ElapsedTimeUtils.isRecent(lastClickTime))
        {
            Timber.d("Multiple click detected")
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        Timber.d("Click Update Password")
        submitPasswordChange()
    }

    private fun submitPasswordChange()
    {
        // thirdInput holds the current password, secondInput the new one and firstInput its
        // confirmation.
        val currentPassword = binding.thirdInput.text.toString()
        val newPassword = binding.secondInput.text.toString()
        val passwordConfirmation = binding.firstInput.text.toString()
        var errors = ""
        // All empty fields go into one message, in the order new, confirmation, current, so the
        // member sees every missing field at once.
        if (newPassword.isEmpty())
        {
            errors += """
                - ${getString(R.string.new_password_required)}

                """.trimIndent()
        }
        if (passwordConfirmation.isEmpty())
        {
            errors += """
                - ${getString(R.string.password_confirmation_required)}

                """.trimIndent()
        }
        if (currentPassword.isEmpty())
        {
            errors += "- " + getString(R.string.current_password_required)
        }
        if (errors.isNotEmpty())
        {
            errors = """
                ${getString(R.string.form_errors_intro)}

                $errors
                """.trimIndent()
            AppDialogs.showInfoDialog(requireContext(), getString(R.string.error_title), errors)
            return
        }
        // This is reached only when all three fields are filled. The comparison is exact, so a
        // difference in case or a trailing space counts as a mismatch.
        if (newPassword != passwordConfirmation)
        {
            AppDialogs.showInfoDialog(requireContext(), getString(R.string.error_title), getString(R.string.passwords_mismatch))
            return
        }

        // Because the request runs on the view lifecycle scope, the coroutine is cancelled when
        // this view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            MemberRepository.updatePasswordFlow(currentPassword, newPassword).collect(PasswordResultCollector(this@AccountPasswordFragment))
        }
    }

    override fun setupToolbar()
    {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setTitle(R.string.account_password_title)
        }
    }
}
