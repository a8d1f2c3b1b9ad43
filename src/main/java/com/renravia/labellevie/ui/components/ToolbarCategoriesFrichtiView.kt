/*
 * Toolbar implementing ToolbarView with a hidden tab layout and a search control. Construction
 * shows secondOverlayView and wires clicks on dividerView to the search destination. It offers no
 * back arrow, returns itself as customView and ignores the home icon calls. transparentMaskView
 * exposes overlayView for callers to use.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.databinding.TabHeaderBinding
import com.renravia.labellevie.R
import app.ui.ToolbarView
import app.util2.navigateToDestinationSafely
import com.google.android.material.tabs.TabLayout

/**
 * A custom toolbar view for category navigation, containing a tab layout and a search icon.
 *
 * @see ToolbarView
 */
class ToolbarCategoriesFrichtiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ToolbarView {

    private val binding = TabHeaderBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        initializeView()
    }

    private fun initializeView() {
        // The tabs stay hidden until a caller shows them through tabLayout.
        binding.tabLayout.visibility = View.GONE
        binding.secondOverlayView.visibility =  View.VISIBLE

        // Setup icon click listeners
        binding.dividerView.setOnClickListener { onSearchClick(context, it) }
    }

    val transparentMaskView: View
        get() = binding.overlayView

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    /**
     * Returning null for both back arrow members tells ToolbarView users that there is no back
     * arrow to wire.
     */
    override val backArrowContainer: View?
        get() = null

    override val backArrowButton: View?
        get() = null

    override val customView: View
        get() = this

    /**
     * This toolbar has no home icon, so both home icon calls do nothing.
     */
    override fun setHomeIconOnClickListener(listener: View.OnClickListener) {
    }

    override fun setHomeIconVisibility(visibility: Int) {
    }

    // =========================================================================
    // Search Tab Functionality
    // =========================================================================

    /**
     * Handles search icon click.
     */
    private fun onSearchClick(context: Context, view: View) {
        // If the context is not a FragmentActivity, for example a wrapping ContextThemeWrapper,
        // the click is ignored.
        val activity = context as? FragmentActivity ?: return
        activity.navigateToDestinationSafely(R.id.searchDestination)
    }
}
