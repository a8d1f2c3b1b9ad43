/*
 * Shows a push banner with an optional background color, image, text and call-to-action link,
 * which the user can open or dismiss. setPushBanner fills the views and stores the link target. A
 * tap on the link passes that target to onUrlSelected. The close button plays the hideBanner
 * animation, after which the banner is gone and onDismissed is called.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.databinding.LinkCardBinding
import com.renravia.labellevie.R
import app.util2.loadImage
import com.renravia.labellevie.domain.entities.PushBanner

class LgepPushBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    private val binding = LinkCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Assigned only in setPushBanner, so that call must come before any link tap reads it.
     */
    private lateinit var linkUrl: String
    var listener: LgepPushBannerListener? = null

    companion object {
        private fun startHideAnimation(banner: LgepPushBanner, view: View) {
            val anim = AnimationUtils.loadAnimation(banner.context, R.anim.hideBanner)
            anim.setAnimationListener(LgepPushBannerAnimationListener(banner))
            banner.startAnimation(anim)
        }

        private fun onLinkClicked(banner: LgepPushBanner, linkButton: View) {
            banner.listener?.onUrlSelected(banner.linkUrl)
        }
    }

    init {
        setupImageClick()
        setupLinkClick()
    }

    private fun setupImageClick() {
        binding.closeButton.setOnClickListener { startHideAnimation(this@LgepPushBanner, it) }
    }

    private fun setupLinkClick() {
        binding.linkButton.setOnClickListener { onLinkClicked(this@LgepPushBanner, it) }
    }

    fun setPushBanner(banner: PushBanner) {
        // A blank color keeps the current background. Any other value goes through
        // Color.parseColor, for example in #RRGGBB form.
        if (banner.backgroundColor.isNotBlank()) binding.root.setBackgroundColor(Color.parseColor(banner.backgroundColor))
        binding.iconView.loadImage(banner.leftImage)
        // Without a call to action, the link button is hidden, its label becomes null and the
        // stored URL becomes an empty string.
        binding.linkButton.isVisible = banner.callToAction != null
        binding.linkButton.text = banner.callToAction?.label
        linkUrl = banner.callToAction?.url ?: ""
        binding.textView.text = banner.text
    }

    interface LgepPushBannerListener {
        fun onDismissed()
        fun onUrlSelected(url: String)
    }

    class LgepPushBannerAnimationListener(private val banner: LgepPushBanner) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            // The banner stays in the layout until the animation ends; only then is it removed and
            // the listener told.
            banner.isGone = true
            banner.listener?.onDismissed()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }
}
