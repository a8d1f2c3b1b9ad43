/*
 * Shows the account profile screen, which it builds in code as a ProfileView rather than inflating
 * a layout. The view is filled with the member from MemberRepository on every resume, and again
 * each time the activity-scoped AccountViewModel emits. Every tap reported through the view's
 * listener leads to a nav-graph screen, a web page via ProfileLinks, the support chat, consent
 * preferences or a logout confirmation. onCreateView must assign the view before onViewCreated,
 * onResume or any listener callback touches it.
 */
package com.renravia.labellevie.ui.pages.profile

import app.account.AccountViewModel
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.chat.CrispChatSettings
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.fragments.BaseFragment
import com.renravia.labellevie.R
import alert.dialog.ToolbarMode
import tracking2.AnalyticsTracker
import tracking2.NavigationTarget
import app.util2.NavExtensions.navigateTo
import app.util2.NavExtensions.navigateToDirections

class ProfileFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView; onResume, bindListener and updateMember read it, so using it
     * before view creation throws.
     */
    private lateinit var view: ProfileView
    /**
     * Stays null when the host is not a BaseActivity, in which case member updates come only from
     * onResume and confirming logout does nothing.
     */
    private var viewModel: AccountViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        view = ProfileView(requireContext())
        return view
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the repository on each resume, so the view shows the current member on return
        // from the screens opened below, even if the ViewModel has not emitted.
        view.setMember(MemberRepository.getMember())
    }

    /**
     * Inside this method the parameter named view hides the field; the helpers called here use the
     * field. The progress indicator is hidden only when the host is a MainActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeViewModel()
        bindListener()
        (activity as? MainActivity)?.hideProgress()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.NONE)
    }

    private fun bindListener() {
        // Plain destinations use navigateTo with a nav-graph id, while web pages, login and
        // address screens use navigateToDirections with NavDirections from ProfileLinks.
        view.listener = object : ProfileView.ProfileListener {
            override fun onHeaderClick() {
                val url = "https://store.example/fr/delivery/questions-frequentes"
                navigateToDirections(this@ProfileFragment, ProfileLinks.createUrlAction(url))
            }

            override fun onMyProfile() {
                navigateTo(this@ProfileFragment, R.id.myProfile)
            }

            override fun onShippingInfo() {
                navigateTo(this@ProfileFragment, R.id.shippingInfo)
            }

            override fun onMyOrders() {
                navigateTo(this@ProfileFragment, R.id.myOrders)
            }

            override fun onMyMessages() {
                navigateTo(this@ProfileFragment, R.id.myMessages)
            }

            override fun onMyAddresses() {
                // Identical to onModifyAddress: fromProfile is true and showWebView keeps its
                // default of false.
                navigateToDirections(this@ProfileFragment, ProfileLinks.createDefaultAction(true))
            }

            override fun onContact() {
                // The support path is saved before the chat opens, and the lead is then tracked
                // with the member read fresh from the repository.
                AnalyticsTracker.saveCurrentPathForAnalytics(NavigationTarget.SUPPORT, view.context)
                CrispChatSettings.getCrispSettings().launch(requireContext())
                val member = MemberRepository.getMember()
                AnalyticsTracker.trackLead(NavigationTarget.SUPPORT, member, AnalyticsTracker.buildLeadReference(NavigationTarget.SUPPORT, member))
            }

            override fun onMyPaymentMethods() {
                navigateTo(this@ProfileFragment, R.id.paymentMethods)
            }

            override fun onTopClick() {
               val url = "https://store.example/fr/delivery/valeurs-promesses.html"
                navigateToDirections(this@ProfileFragment, ProfileLinks.createUrlAction(url))
            }

            override fun onAlternateClick() {
               val url = "https://store.example/fr/delivery/nos-magasins"
                navigateToDirections(this@ProfileFragment, ProfileLinks.createUrlAction(url))
            }

            override fun onSecondaryClick() {
                val url = "https://store.example/fr/nos-magasins/notre-histoire/"
                navigateToDirections(this@ProfileFragment, ProfileLinks.createUrlAction(url))
            }

            override fun onTertiaryClick() {
                // Does nothing if the fragment is detached or if the App instance or its
                // consentManager is null.
                activity?.let { App.getInstance()?.consentManager?.showPreferences(it) }
            }

            override fun onExtraClick() {
                val url = "https://store.example/fr/delivery/marque-propre"
                navigateToDirections(this@ProfileFragment, ProfileLinks.createUrlAction(url))
            }

            override fun onLogin() {
                // The first flag picks sign-up (true) or login (false); no current path is passed
                // in either case.
                navigateToDirections(this@ProfileFragment, ProfileLinks.createLinkAction(false, null))
            }

            override fun onSignup() {
                navigateToDirections(this@ProfileFragment, ProfileLinks.createLinkAction(true, null))
            }

            override fun onLogout() {
                // Falls back to an empty string when no member is loaded; logout runs only after
                // the user confirms in the dialog.
                val email: String = MemberRepository.getMemberLiveData().value?.email ?: ""
                AppDialogs.showRemoveMemberDialog(requireContext(), email, DialogInterface.OnClickListener { _, _ -> viewModel?.logout() })
            }

            override fun onSponsorship() {
                navigateTo(this@ProfileFragment, R.id.sponsorship)
            }

            override fun onPrivacyPolicy() {
                navigateToDirections(this@ProfileFragment, ProfileLinks.createUrlAction("https://www.company.example/politique-de-confidentialite"))
            }

            override fun onTermsOfSale() {
                navigateToDirections(this@ProfileFragment, ProfileLinks.createUrlAction("https://www.company.example/cgv"))
            }

            override fun onModifyAddress() {
                navigateToDirections(this@ProfileFragment, ProfileLinks.createDefaultAction(true))
            }
        }
    }

    private fun observeViewModel() {
        (activity as? BaseActivity)?.let {
            // Scoped to the activity, so this fragment shares the same AccountViewModel instance
            // with other fragments of that activity.
            viewModel = ViewModelProvider(it).get(AccountViewModel::class.java)
        }
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume with
        // the new view after recreation.
        viewModel?.observeMe()?.observe(viewLifecycleOwner) { updateMember(it) }
    }

    private fun updateMember(member: Member?) {
        // A null member is passed straight through to the view.
        view.setMember(member)
    }
}
