/*
 * Shows an editable profile form for the current member and saves it through MemberRepository.
 * init fills the three inputs from the member flow, attaches the navigation and save handlers, and
 * posts a spacer adjustment to run after layout. A save tap first passes a repeat-tap guard.
 * saveProfile then checks for missing fields, phone length and phone format in that order, and
 * stops at the first failure. Only a form that passes every check is sent to the repository, and
 * the completed result is reported in a dialog.
 */
package com.renravia.labellevie.ui.pages.account

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.fragments.BaseFragment3
import app.databinding.ProfileScrollBinding
import kotlinx.coroutines.launch
import com.renravia.labellevie.R
import app.util.ElapsedTimeUtils.isRecent
import alert.dialog.ToolbarMode
import app.util2.isValidMobileNumber
import app.util2.NavExtensions.navigateTo

class AccountProfileFragment : BaseFragment3<ProfileScrollBinding>() {

    /**
     * Elapsed-realtime stamp of the last accepted save tap. It is zero until the first tap, and
     * only onSaveClick writes it.
     */
    private var lastClickTime: Long = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProfileScrollBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    // Stretches the spacer so the content fills the visible height
    private fun adjustSpaceHeight() {
        // Heights are only measured after layout, which is why init calls this through post. For
        // example, a 800 px scroll view with 600 px of content gives a 200 px spacer. When the
        // content is as tall as the scroll view or taller, the spacer is left unchanged.
        if (binding.contentLayout.height < binding.scrollView.height) {
            binding.spacer.updateLayoutParams {
                height = binding.scrollView.height - binding.contentLayout.height
            }
        }
    }

    /**
     * Called on every emission of the member flow, so each emission overwrites anything the user
     * has typed. A null member passes null to all three fields.
     */
    private fun bindMemberToForm(member: Member?) {
        binding.headerInclude.primaryInput.setText(member?.lastname)
        binding.headerInclude.secondaryInput.setText(member?.firstname)
        binding.headerInclude.extraInput.setText(member?.phone)
    }
    private fun saveProfile() {
        val lastname = binding.headerInclude.primaryInput.text.toString()
        val firstname = binding.headerInclude.secondaryInput.text.toString()
        val phone = binding.headerInclude.extraInput.text.toString()
        // Hides any phone error left from a previous attempt before validation runs again.
        binding.headerInclude.extraLabel.visibility = View.GONE

        // Each empty field adds one line. With an empty last name and phone, the list reads "-
        // <last name label>\n- <phone label>\n" and is shown under the missing-fields message.
        var errors: String = ""
        if (lastname.isEmpty())
            errors += "- ${getString(R.string.lastNameLabel)}" + "\n"
        if (firstname.isEmpty()) {
            errors += "- ${getString(R.string.firstNameLabel)}" + "\n"
        }
        if (phone.isEmpty()) {
            errors += "- ${getString(R.string.phoneLabel)}" + "\n"
        }
        if (errors.isNotEmpty()) {
            val message = "${getString(R.string.missingFieldsMessage)}" + "\n" + errors
            AppDialogs.showNoticeDialog(requireContext(), getString(R.string.errorTitle), message)
            return
        }

        // Validate phone
        if (phone.length < 10) {
            // Anything shorter than 10 characters stops here with an explicit message, so a
            // 9-character number never reaches isValidMobileNumber.
            binding.headerInclude.extraLabel.text = "Le numéro de téléphone n'est pas valide."
            binding.headerInclude.extraLabel.visibility = View.VISIBLE
            return
        }
        if (!phone.isValidMobileNumber()) {
            binding.headerInclude.extraLabel.visibility = View.VISIBLE
            return
        }

        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed.
        // Results that are not yet complete are ignored. A completed result opens one dialog: the
        // error text when an error is present, the confirmation otherwise.
        viewLifecycleOwner.lifecycleScope.launch {
            MemberRepository().updateMemberProfile(
                lastName = lastname,
                firstName = firstname,
                phone = phone
            ).collect { result ->
                if (result.isComplete) {
                    if (result.error != null) {
                        AppDialogs.showNoticeDialog(
                            requireContext(),
                            getString(R.string.errorTitle),
                            result.error!!.error
                        )
                    } else {
                        AppDialogs.showNoticeDialog(
                            requireContext(),
                            "Profil",
                            "Vos informations de profil ont bien été mis à jour"
                        )
                    }
                }
            }
        }
    }
    fun init() {
        // Fill the form with the current member
        MemberRepository.getMemberFlow().asLiveData().observe(viewLifecycleOwner) {
            // Because the observer is bound to viewLifecycleOwner, it is removed with the view and
            // only receives updates while the view is at least started.
            bindMemberToForm(it)
        }
        binding.firstLinkButton.setOnClickListener { onFirstOptionClick(it) }
        binding.secondLinkButton.setOnClickListener { onSecondOptionClick(it) }
        binding.thirdLinkButton.setOnClickListener { onThirdOptionClick(it) }
        binding.saveButton.setOnClickListener { onSaveClick(it) }
        binding.backButton.setOnClickListener { onFourthOptionClick(it) }
        // adjust space height
        binding.root.post {
            adjustSpaceHeight()
        }
        // phone error indicator
        binding.headerInclude.extraLabel.visibility = View.GONE
    }

    private fun onFirstOptionClick(view: View) {
        navigateTo(this, R.id.firstLinkDestination)
    }
    private fun onSecondOptionClick(view: View) {
        navigateTo(this, R.id.secondLinkDestination)
    }
    private fun onThirdOptionClick(view: View) {
        navigateTo(this, R.id.thirdLinkDestination)
    }
    private fun onFourthOptionClick(view: View) {
        navigateTo(this, R.id.backDestination)
    }

    private fun onSaveClick(view: View) {
        // A tap that isRecent judges too close to the last accepted one is dropped. Only accepted
        // taps refresh the stamp, so a burst of taps triggers a single save.
        if (isRecent(lastClickTime)) return
        lastClickTime = SystemClock.elapsedRealtime()
        saveProfile()
    }

    override fun setupToolbar() {
        // Uses the back toolbar mode with an up arrow and the profile title. The safe call skips
        // this setup when the activity has no support action bar.
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        val actionBar = requireAppCompatActivity().supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.profileTitle)
        }
    }


}
