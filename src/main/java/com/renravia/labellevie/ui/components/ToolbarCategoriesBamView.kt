package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.databinding.TabbedHeaderBinding
import com.renravia.labellevie.R
import app.ui.ToolbarView
import app.util2.navigateToDestinationSafely
import app.util2.navigateToHomeOrLoginActivity
import com.google.android.material.tabs.TabLayout
import androidx.core.content.ContextCompat

/**
 * A custom toolbar view for category navigation, containing a tab layout and search/cart icons.
 *
 * Features:
 * - Tab layout for category tabs, hidden by default
 * - Search and cart icons
 *
 * @see ToolbarView
 */
class ToolbarCategoriesBamView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ToolbarView {

    private val binding = TabbedHeaderBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        initializeView()
    }

    private fun initializeView() {
        // Tabs start hidden. Callers reach them through tabLayout and show them when needed.
        binding.tabLayout.visibility = View.GONE
        binding.footerDivider.visibility =  View.VISIBLE

        // Setup icon click listeners
        binding.divider.setOnClickListener { onSearchClick(context, it) }
        binding.endIcon.setOnClickListener { onCartClick(context, it) }
    }

    /**
     * Sets the click listener for the cart icon.
     *
     * @param listener The click listener to set
     */
    fun setCartIconOnClickListener(listener: OnClickListener) {
        // Replaces the default cart navigation set in initializeView, because endIcon holds only
        // one listener.
        binding.endIcon.setOnClickListener(listener)
    }

    /**
     * Hides the space below the search bar.
     */
    fun hideSpaceBelowSearchbar() {
        binding.footerDivider.visibility =  View.GONE
    }

    fun setLightIcons() {
        // Cart and search drawables are always swapped together so both icons match the same
        // theme.
        binding.endIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cartLight))
        binding.startIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.searchLight))
    }

    fun setDarkIcons() {
        binding.endIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cartDark))
        binding.startIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.searchDark))
    }

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    /**
     * This toolbar has no back arrow, so callers must handle null.
     */
    override val backArrowContainer: View?
        get() = null

    override val backArrowButton: View?
        get() = null

    /**
     * The toolbar view itself is the custom view to install.
     */
    override val customView: View
        get() = this

    override fun setHomeIconOnClickListener(listener: View.OnClickListener) {
        binding.actionIcon.setOnClickListener(listener)
    }

    override fun setHomeIconVisibility(visibility: Int) {
        binding.actionIcon.visibility = visibility
    }

    // =========================================================================
    // Search Tab Functionality
    // =========================================================================

    /**
     * Sets the click listener for the search icon.
     *
     * @param listener The click listener to set
     */
    fun setSearchIconOnClickListener(listener: View.OnClickListener) {
        // Sets the listener on badgeIcon. The default search handler on divider stays attached.
        binding.badgeIcon.setOnClickListener(listener)
    }

    /**
     * Handles search icon click.
     */
    private fun onSearchClick(context: Context, view: View) {
        // Outside a FragmentActivity the click is silently ignored.
        val activity = context as? FragmentActivity ?: return
        activity.navigateToDestinationSafely(R.id.searchDestination)
    }

    // =========================================================================
    // Cart Tab Functionality
    // =========================================================================

    /**
     * Handles cart icon click.
     */
    private fun onCartClick(context: Context, view: View) {
        // Does nothing unless hosted in a FragmentActivity.
        val activity = context as? FragmentActivity ?: return
        activity.navigateToHomeOrLoginActivity()
    }
}
