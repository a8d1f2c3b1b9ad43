/*
 * Builds the profile screen by inflating a layout into itself, then shows either a signed-in or a
 * signed-out set of rows. ProfileViews gives each binding child a role name. The init block writes
 * the version label and connects each clickable field to one ProfileListener callback. setMember
 * then sets visibility and text from a Member and ConfigRepository. The click lambdas read
 * listener when a tap happens, so a listener set after construction still receives taps.
 */
package com.renravia.labellevie.ui.pages.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.Member
import app.databinding.FormScreenBinding2

/**
 * A RelativeLayout that hosts the inflated layout, with no constructor for XML attributes.
 */
class ProfileView(context: Context) : RelativeLayout(context) {
    /**
     * Inflating with attachToRoot true makes the layout a child of this view. This initializer
     * runs before the init block below, which needs views to exist.
     */
    private val views = ProfileViews(FormScreenBinding2.inflate(LayoutInflater.from(context), this, true))
    /**
     * While this is null, every tap is ignored.
     */
    var listener: ProfileListener? = null

    init {
        showVersion()
        bindClickListeners()
    }

    /**
     * A null member means signed out. Each call sets the visibility of every row it touches, so
     * the screen can switch back and forth between members. For a null member, the name, address
     * and sponsor texts are left as they were.
     */
    fun setMember(member: Member?) {
        val isUserConnected = member != null
        // The sponsor banner needs both a member and the config flag. For example, a signed-in
        // member with isSponsorEnabled false gives GONE.
        val showMenuItems = isUserConnected && ConfigRepository.isSponsorEnabled

        val isVisible = showMenuItems

        // The header, account heading, member rows and logout button are visible only with a
        // member. The auth buttons and brand logo use the opposite rule, so exactly one of the two
        // groups is visible.
        views.headerLayout.visibility   = if (isUserConnected) View.VISIBLE else View.GONE
        views.authButtonsContainer.visibility   = if (isUserConnected) View.GONE else View.VISIBLE
        views.brandLogo.visibility      = if (isUserConnected) View.GONE else View.VISIBLE
        views.myAccountHeading.visibility     = if (isUserConnected) View.VISIBLE else View.GONE

        views.myAddressesNb.visibility  = if (isUserConnected) View.VISIBLE else View.GONE
        views.modifyAddressLb.visibility= if (isUserConnected) View.VISIBLE else View.GONE
        views.myMessagesNb.visibility   = if (isUserConnected) View.VISIBLE else View.GONE
        views.myOrdersNb.visibility     = if (isUserConnected) View.VISIBLE else View.GONE
        views.myPaymentMethodsNb.visibility    = if (isUserConnected) View.VISIBLE else View.GONE
        views.myProfileNb.visibility    = if (isUserConnected) View.VISIBLE else View.GONE

        views.offerView?.visibility  = if (isUserConnected) View.VISIBLE else View.GONE

        views.sponsorshipBannerIb.visibility    = if (isVisible) View.VISIBLE else View.GONE
        // The shipping-info row (delivery by postal code) shows for every member state.
        views.shippingInfosNb.visibility    = View.VISIBLE
        views.logoutButton.visibility  = if (isUserConnected) View.VISIBLE else View.GONE

        if (member != null) {
            val defaultAddress = member.defaultShippingAddress
            val display = member.fullName()
            // A member with no default shipping address gets the placeholder text instead of an
            // empty field.
            views.userAddressValue.text = defaultAddress?.toString() ?: "(non définie)"
            // A null or blank full name falls back to the greeting text.
            views.userNameValue.text = if (display.isNullOrBlank()) "Bienvenue" else display
            // Fills in the sponsor amounts from config. For example, a godson value of 10 gives
            // "OFFREZ 10€,".
            views.giveSponsorText?.text = "OFFREZ ${ConfigRepository.sponsor?.godson}€,"
            views.receiveSponsorText?.text= "RECEVEZ ${ConfigRepository.sponsor?.godparent}€"
        }
        // Resets the scroll position to the top after the content changes.
        views.scrollView.scrollTo(0, 0)
    }

    private fun showVersion() {
        // The version shown is this fixed literal, not a value read at runtime.
        views.versionText?.text = String.format("Version: %s", "9.20.65")
    }

    /**
     * Fields bound to null in ProfileViews get no listener through the safe calls below.
     */
    private fun bindClickListeners() {
        views.contactNb.setOnClickListener { listener?.onContact() }
        views.headerView?.setOnClickListener { listener?.onHeaderClick() }
        views.generalTermsOfSaleNb.setOnClickListener { listener?.onTermsOfSale() }
        views.loginBtn.setOnClickListener { listener?.onLogin() }
        views.logoutButton.setOnClickListener { listener?.onLogout() }
        views.modifyAddressLb.setOnClickListener { listener?.onModifyAddress() }
        views.myAddressesNb.setOnClickListener { listener?.onMyAddresses() }
        views.myMessagesNb.setOnClickListener { listener?.onMyMessages() }
        views.myOrdersNb.setOnClickListener { listener?.onMyOrders() }
        views.myPaymentMethodsNb.setOnClickListener { listener?.onMyPaymentMethods() }
        views.myProfileNb.setOnClickListener { listener?.onMyProfile() }
        views.privacyPolicyNb.setOnClickListener { listener?.onPrivacyPolicy() }
        views.bannerView?.setOnClickListener { listener?.onTertiaryClick() }
        views.primaryAction?.setOnClickListener { listener?.onAlternateClick() }
        views.secondaryAction?.setOnClickListener { listener?.onSecondaryClick() }
        views.tertiaryAction?.setOnClickListener { listener?.onTopClick() }
        views.shippingInfosNb.setOnClickListener { listener?.onShippingInfo() }
        views.signupBtn.setOnClickListener { listener?.onSignup() }
        views.sponsorshipBannerIb.setOnClickListener { listener?.onSponsorship() }
        views.extraView?.setOnClickListener { listener?.onExtraClick() }
    }

    /**
     * There is one callback per tappable row or button. ProfileView calls each one only from its
     * matching click listener.
     */
    interface ProfileListener {
        fun onLogin()
        fun onSignup()
        fun onHeaderClick()
        fun onMyProfile()
        fun onSponsorship()
        fun onMyAddresses()
        fun onModifyAddress()
        fun onMyOrders()

        fun onMyMessages()
        fun onShippingInfo()
        fun onMyPaymentMethods()
        fun onContact()
        fun onPrivacyPolicy()
        fun onTermsOfSale()

        fun onTertiaryClick()
        fun onAlternateClick()
        fun onSecondaryClick()
        fun onTopClick()
        fun onExtraClick()

        // Déconnexion
        fun onLogout()
    }

    /**
     * Maps the generic binding ids to profile roles. Fields set to null have no view in the
     * layout, which is why the code above uses safe calls on them.
     */
    private class ProfileViews(binding: FormScreenBinding2) {
        val myProfileNb: View = binding.navItem1
        val myAddressesNb: View = binding.navItem2
        val shippingInfosNb: View = binding.navItem3
        val myOrdersNb: View = binding.navItem4
        val myMessagesNb: View = binding.navItem5
        val myPaymentMethodsNb: View = binding.navItem6
        val headerView: View? = null
        val contactNb: View = binding.navItem8

        val privacyPolicyNb: View = binding.prevButton
        val generalTermsOfSaleNb: View = binding.nextButton


        val brandLogo: ImageView = binding.imageView
        val loginBtn: Button = binding.primaryButton
        val signupBtn: Button = binding.secondaryButton
        val authButtonsContainer: View = binding.bottomBar
        val scrollView: ScrollView = binding.scrollContent

        val offerView: View? = null
        val primaryAction: View? = null
        val myAccountHeading: TextView = binding.subtitleText

        val giveSponsorText: TextView? = binding.label1
        val receiveSponsorText: TextView? = binding.label2
        /**
         * The sponsorship banner is the footer text view, and tapping it reports onSponsorship.
         */
        val sponsorshipBannerIb: View = binding.footerText

        val extraView: View? = null
        val secondaryAction: View? = null
        /**
         * The seventh nav item is exposed as bannerView and reports taps through onTertiaryClick.
         */
        val bannerView: View? = binding.navItem7
        val tertiaryAction: View? = null
        val userNameValue: TextView = binding.label3
        val userAddressValue: TextView = binding.label4

        val modifyAddressLb: View = binding.linkButton
        val headerLayout: ConstraintLayout = binding.headerLayout

        val logoutButton: Button = binding.actionButton
        /**
         * The title text view is reused to show the version string.
         */
        val versionText: TextView? = binding.titleText
    }
}
