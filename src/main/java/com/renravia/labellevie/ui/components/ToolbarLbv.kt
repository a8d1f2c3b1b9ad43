/*
 * A toolbar that swaps in an inflated layout holding a back button, a frame, a search input and a
 * title, and shows a numeric badge on the back button. Until a listener is assigned, the back
 * button calls navigateToHomeOrLoginActivity and the frame reports onBackClick. Assigning listener
 * replaces both click handlers and adds a touch handler on the search input that reports finger-up
 * events.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import app.databinding.ToolbarSearchBinding2
import com.renravia.labellevie.R
import app.util2.navigateToHomeOrLoginActivity
import timber.log.Timber

class ToolbarLbv(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {

    interface ToolbarLbvListener {
        fun onBackClick()
        fun onTouchUp()
    }

    private val binding = ToolbarSearchBinding2.inflate(LayoutInflater.from(context), this, false)

    /**
     * The setter rewires the views each time it is assigned; afterwards both the back button and
     * the frame call onBackClick. Assigning null still replaces the handlers, so taps then have no
     * effect.
     */
    var listener: ToolbarLbvListener? = null
        set(value) {
            field = value
            binding.backButton.setOnClickListener { onFirstButtonClick(value) }
            binding.frame.setOnClickListener { onSecondButtonClick(value) }
            binding.searchInput.setOnTouchListener { v, event -> onEditTouch(value, v, event) }
        }

    init {
        Timber.d("====> ToolbarLbv.init")
        clipChildren = false
        setContentInsetStartWithNavigation(0)
        setBackgroundResource(R.drawable.toolbar_background)
        setContentInsetsAbsolute(0, 0)

        // Detaches the container from the inflated root so that addView accepts it.
        binding.root.removeAllViews()
        addView(binding.container)
        binding.backButton.setOnClickListener { onCartClick(it) }
        binding.frame.setOnClickListener { onNavigationClick(it) }
    }

    override fun setTitle(title: CharSequence?) {
        binding.titleView.text = title
    }

    /**
     * Acts only when the context is a FragmentActivity; otherwise the tap is ignored.
     */
    private fun onCartClick(view: View) {
        (context as? androidx.fragment.app.FragmentActivity)?.navigateToHomeOrLoginActivity()
    }

    private fun onNavigationClick(view: View) {
        listener?.onBackClick()
    }

    private fun onFirstButtonClick(listener: ToolbarLbvListener?) {
        listener?.onBackClick()
    }

    private fun onSecondButtonClick(listener: ToolbarLbvListener?) {
        listener?.onBackClick()
    }

    /**
     * Returning true consumes every touch event, so the search input's own touch handling never
     * runs. Only ACTION_UP reaches the listener.
     */
    private fun onEditTouch(listener: ToolbarLbvListener?, v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            listener?.onTouchUp()
        }
        return true
    }

    private var badge: BadgeDrawable? = null

    /**
     * A count of zero detaches and forgets the badge. Any other count creates and attaches the
     * badge once, anchored on the back button inside the frame, and then updates its number and
     * offsets. For example, 42 is above 9 but not above 99, so it uses the medium horizontal
     * offset, while 150 uses the large one.
     */
    fun setCartProductsCount(productsCount: Int) {
        if (productsCount == 0) {
            badge?.let { BadgeUtils.detachBadgeDrawable(it, binding.backButton) }
            badge = null
            return
        }

        if (this.badge == null) {
            val badge = BadgeDrawable.create(context)
            badge.backgroundColor = ContextCompat.getColor(context, R.color.badge_background)
            badge.badgeTextColor = Color.WHITE
            badge.badgeGravity = BadgeDrawable.TOP_END
            // With three characters, counts above 99 appear on the badge as 99+.
            badge.maxCharacterCount = 3
            this.badge = badge
            BadgeUtils.attachBadgeDrawable(badge, binding.backButton, binding.frame)
        }

        badge?.let {
            it.number = productsCount
            it.isVisible = true

            val dimensionResId =
                if (productsCount > 99) R.dimen.badge_offset_large
                else if (productsCount > 9) R.dimen.badge_offset_medium
                else R.dimen.badge_offset_small

            it.horizontalOffset = context.getResources().getDimensionPixelSize(dimensionResId)
            it.verticalOffset = context.getResources().getDimensionPixelSize(R.dimen.badge_offset_small)
        }
    }

    fun setCartVisible(visible: Boolean) {
        binding.backButton.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    fun setSearchVisible(visible: Boolean) {
        binding.searchInput.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }
}
