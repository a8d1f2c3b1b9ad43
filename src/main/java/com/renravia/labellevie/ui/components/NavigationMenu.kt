/*
 * Builds a scrollable side menu from an inflated layout and turns each button tap into one call on
 * an optional listener, so the menu itself performs no navigation. Construction inflates the
 * layout, wires every click handler and writes the version label. Callers then drive what is
 * shown: setUserIsLoggedIn switches between the logged-in and logged-out sets of buttons, and
 * setTrustpilotConfig stores the rating data and toggles its bottom block. The two rating buttons
 * read that stored data when tapped. setUserIsLoggedIn(false) hides the rating block but logging
 * in never shows it again, so the later of the two calls decides that block's visibility.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.NestedScrollView
import app.databinding.NavigationBarBinding
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Trustpilot
import com.renravia.labellevie.domain.entities.TrustpilotAction
import com.renravia.labellevie.domain.entities.getMenuTitle

class NavigationMenu(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    /**
     * Inflated and attached to this view as a property initializer, which runs before the init
     * block, so every binding reference there is already valid.
     */
    private val binding = NavigationBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Receives every menu action; while it is null, taps are dropped because each handler calls it
     * through a safe call.
     */
    var listener: NavigationMenuListener? = null

    /**
     * Read only when a rating button is tapped; assigning it directly changes what those taps send
     * but not the shown title or the block visibility, which only setTrustpilotConfig updates.
     */
    var trustpilot: Trustpilot? = null

    init {
        // The menu's opaque content fills the frame it covers.
        isFillViewport = true
        bindClickListeners()
        updateVersionLabel()
    }

    private fun updateVersionLabel() {
        // These fixed values are formatted through the menu_version string resource, with the
        // version name as the first argument and the number as the second.
        val version = "9.20.65"
        val code = 385
        binding.rightText.text = resources.getString(R.string.menu_version, version, code)
    }

    private fun handleBackClick(view: View) {
        listener?.onBackClick()
    }

    private fun handleHomeClick(view: View) {
        listener?.onHomeClick()
    }

    private fun handleSearchClick(view: View) {
        listener?.onSearchClick()
    }

    private fun handleCartClick(view: View) {
        listener?.onCartClick()
    }

    private fun handleFavoritesClick(view: View) {
        listener?.onFavoritesClick()
    }

    private fun handleSignUpClick(view: View) {
        listener?.onSignUpClick()
    }

    private fun handleMenuCloseClick(view: View) {
        listener?.onMenuCloseClick()
    }

    private fun handleSupportClick(view: View) {
        listener?.onSupportClick()
    }

    private fun handleLoginClick(view: View) {
        listener?.onLoginClick()
    }

    private fun handleLogoutClick(view: View) {
        listener?.onLogoutClick()
    }

    private fun handleMyAccountClick(view: View) {
        listener?.onMyAccountClick()
    }

    private fun handleMyAddressesClick(view: View) {
        listener?.onMyAddressesClick()
    }

    private fun handleMyMessagesClick(view: View) {
        listener?.onMyMessagesClick()
    }

    private fun handleMyOrdersClick(view: View) {
        listener?.onMyOrdersClick()
    }

    private fun handleMyPaymentMethodClick(view: View) {
        listener?.onMyPaymentMethodClick()
    }

    private fun handleSponsorshipClick(view: View) {
        listener?.onSponsorshipClick()
    }

    /**
     * Sends the stored negative action; if no Trustpilot data is stored or it has no negative
     * action, the tap does nothing.
     */
    private fun handleNegativeTrustpilotClick(view: View) {
        trustpilot?.negativeAction?.let {
            listener?.onTrustpilotActionClick(it)
        }
    }

    /**
     * Same as the negative handler, but with the positive action.
     */
    private fun handlePositiveTrustpilotClick(view: View) {
        trustpilot?.positiveAction?.let {
            listener?.onTrustpilotActionClick(it)
        }
    }

    /**
     * View ids do not match listener methods by name: for example, homeButton triggers
     * onBackClick, searchButton triggers onSupportClick and navItemFour triggers onHomeClick.
     * Check this table, not the ids, when changing which tap does what.
     */
    private fun bindClickListeners() {
        binding.homeButton.setOnClickListener(::handleBackClick)
        binding.centerButton.setOnClickListener(::handleMenuCloseClick)
        binding.searchButton.setOnClickListener(::handleSupportClick)
        binding.firstActionButton.setOnClickListener(::handleLoginClick)
        binding.secondActionButton.setOnClickListener(::handleLogoutClick)
        binding.profileButton.setOnClickListener(::handleMyAccountClick)
        binding.settingsButton.setOnClickListener(::handleMyAddressesClick)
        binding.navItemOne.setOnClickListener(::handleMyMessagesClick)
        binding.navItemTwo.setOnClickListener(::handleMyOrdersClick)
        binding.navItemThree.setOnClickListener(::handleMyPaymentMethodClick)
        binding.navItemFour.setOnClickListener(::handleHomeClick)
        binding.navItemFive.setOnClickListener(::handleSearchClick)
        binding.navItemSix.setOnClickListener(::handleCartClick)
        binding.bigNavButton.setOnClickListener(::handleFavoritesClick)
        binding.bottomButton.setOnClickListener(::handleSignUpClick)
        binding.secondBigNavButton.setOnClickListener(::handleSponsorshipClick)
        binding.leftIconButton.setOnClickListener(::handleNegativeTrustpilotClick)
        binding.rightIconButton.setOnClickListener(::handlePositiveTrustpilotClick)
    }

    fun setSponsorshipGodfatherAmount(amount: Int) {
        // The amount is substituted into the sponsorship_godfather_amount resource, so 10 becomes
        // that string's number argument on the button.
        binding.secondBigNavButton.setText(resources.getString(R.string.sponsorship_godfather_amount, amount))
    }

    fun setTrustpilotConfig(trustpilot: Trustpilot?) {
        this.trustpilot = trustpilot
        // Hides the rating block when there is no data or display is false; any other display
        // value shows it, with the title taken from getMenuTitle.
        if (trustpilot == null || trustpilot.display == false) {
            binding.bottomLayout.visibility = GONE
        } else {
            binding.bottomLayout.visibility = VISIBLE
            binding.leftText.text = trustpilot.getMenuTitle()
        }
    }

    fun setUserIsLoggedIn(isLoggedIn: Boolean) {
        // Logged out shows only the login and sign-up buttons of this group; logged in shows the
        // top bar, badge, account, addresses, messages, orders, payment-method and logout entries
        // instead. Views not listed here keep their current visibility.
        binding.firstActionButton.visibility = if (!isLoggedIn) VISIBLE else GONE
        binding.bottomButton.visibility = if (!isLoggedIn) VISIBLE else GONE
        binding.topBar.visibility = if (isLoggedIn) VISIBLE else GONE
        binding.badgeText.visibility = if (isLoggedIn) VISIBLE else GONE
        binding.profileButton.visibility = if (isLoggedIn) VISIBLE else GONE
        binding.settingsButton.visibility = if (isLoggedIn) VISIBLE else GONE
        binding.navItemThree.visibility = if (isLoggedIn) VISIBLE else GONE
        binding.navItemTwo.visibility = if (isLoggedIn) VISIBLE else GONE
        binding.navItemOne.visibility = if (isLoggedIn) VISIBLE else GONE
        binding.secondActionButton.visibility = if (isLoggedIn) VISIBLE else GONE

        // Only hides the rating block; logging in leaves it as it is, so call setTrustpilotConfig
        // afterwards to show it again.
        if (!isLoggedIn) {
            binding.bottomLayout.visibility = GONE
        }
    }

    /**
     * The host implements this; each method is called once per tap on its bound view, and
     * onTrustpilotActionClick carries the chosen action.
     */
    interface NavigationMenuListener {
        fun onBackClick()
        fun onHomeClick()
        fun onSearchClick()
        fun onCartClick()
        fun onFavoritesClick()
        fun onSignUpClick()
        fun onMenuCloseClick()
        fun onSupportClick()
        fun onLoginClick()
        fun onLogoutClick()
        fun onMyAccountClick()
        fun onMyAddressesClick()
        fun onMyMessagesClick()
        fun onMyOrdersClick()
        fun onMyPaymentMethodClick()
        fun onSponsorshipClick()
        fun onTrustpilotActionClick(action: TrustpilotAction)
    }
}
