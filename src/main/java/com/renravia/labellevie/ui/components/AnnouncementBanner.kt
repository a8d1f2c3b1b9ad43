/*
 * Shows a text announcement that the user can dismiss with a button. A click plays the hideBanner
 * animation, and when it ends the animation listener hides the banner and tells the optional
 * AnnouncementListener. setAnnouncement sets the text and makes the banner visible again, so the
 * same view can be reused after a dismissal.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.databinding.ImageButtonTextBinding3
import com.renravia.labellevie.R
import timber.log.Timber

class AnnouncementBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val binding = ImageButtonTextBinding3.inflate(LayoutInflater.from(context), this, true)
    /**
     * This is optional. With no listener the banner still hides; it just notifies no one.
     */
    var listener: AnnouncementListener? = null

    init {
        setupClickListener()
    }

    private fun setupClickListener() {
        binding.button.setOnClickListener { startHideAnimation(this@AnnouncementBanner, it) }
    }

    fun setAnnouncement(announcement: String) {
        Timber.d("====> setAnnouncement: $announcement")
        binding.text.text = announcement
        isVisible = true
    }

    interface AnnouncementListener {
        fun onDismissed()
    }

    companion object {
        private fun startHideAnimation(banner: AnnouncementBanner, view: View) {
            val anim = AnimationUtils.loadAnimation(banner.context, R.anim.hideBanner)
            anim.setAnimationListener(AnnouncementAnimationListener(banner))
            banner.startAnimation(anim)
        }
    }

    /**
     * Hiding happens at the end of the animation, not on the click, so the animation plays out
     * before the view leaves the layout.
     */
    class AnnouncementAnimationListener(private val banner: AnnouncementBanner) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            banner.isGone = true
            banner.listener?.onDismissed()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }
}
