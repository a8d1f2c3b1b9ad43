/*
 * Draws a tri-state switch as a tinted track with a thumb image; it starts neutral, and each tap
 * anywhere on the view moves it to the next state. Setting state, from code or from a tap,
 * immediately restyles the thumb colour, side and size and the track colour. The neutral state
 * leaves the inflated layout's look untouched. Since next never returns NEUTRAL, taps can leave
 * neutral but cannot return to it.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.databinding.ImageFrameBinding
import com.renravia.labellevie.R

class NeutralSwitch(
    context: Context?,
    attrs: AttributeSet?,
) : RelativeLayout(context, attrs) {

    private val binding = ImageFrameBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        bindClickListener()
    }

    /**
     * The initial NEUTRAL value bypasses the setter, so no styling is applied until the first
     * assignment; assigning NEUTRAL later keeps whatever look the previous state left.
     */
    var state: State = State.NEUTRAL
        set(value) {
            field = value
            applyStateToViews()
        }

    private fun bindClickListener() {
        binding.root.setOnClickListener(::handleClick)
    }

    private fun handleClick(view: View) {
        toggleState()
    }

    private fun toggleState() {
        state = state.next()
    }

    private fun applyStateToViews() {
        when (state) {
            State.NEUTRAL -> {
                // no changes
            }

            State.OFF -> {
                setThumbColor(android.R.color.white)
                setThumbLayoutGravity(Gravity.START)
                setThumbSize(R.dimen.switch_thumb_size)
                setTrackColor(R.color.switch_track_off)
            }

            State.ON -> {
                setThumbColor(android.R.color.white)
                setThumbLayoutGravity(Gravity.END)
                setThumbSize(R.dimen.switch_thumb_size)
                setTrackColor(R.color.switch_track_on)
            }
        }
    }

    private fun setThumbColor(
        colorRes: Int,
    ) {
        binding.image.backgroundTintList = ContextCompat.getColorStateList(context, colorRes)
    }

    private fun setThumbLayoutGravity(
        gravity: Int,
    ) {
        val imageView = binding.image
        // Requires the thumb's parent to give FrameLayout params, because the cast fails
        // otherwise. Reassigning layoutParams makes the change take effect. For example,
        // Gravity.START becomes START or CENTER_VERTICAL, which keeps the thumb vertically
        // centred.
        imageView.layoutParams = (imageView.layoutParams as FrameLayout.LayoutParams).apply {
            this.gravity = gravity or Gravity.CENTER_VERTICAL
        }
    }

    private fun setThumbSize(
        sizeValue: Int
    ) {
        // WRAP_CONTENT and MATCH_PARENT pass through as layout constants; any other value is read
        // as a dimension resource id and converted to pixels, so a raw pixel count must not be
        // passed here.
        val size =
            if (sizeValue == LayoutParams.WRAP_CONTENT || sizeValue == LayoutParams.MATCH_PARENT) {
                sizeValue
            } else
                resources.getDimensionPixelSize(sizeValue)
        binding.image.apply {
            layoutParams = layoutParams.apply {
                height = size
                width = size
            }
        }
    }

    private fun setTrackColor(
        colorRes: Int
    ) {
        binding.root.backgroundTintList = ContextCompat.getColorStateList(context, colorRes)
    }

    enum class State {
        NEUTRAL,
        OFF,
        ON;

        /**
         * Tap cycle: NEUTRAL goes to ON, then ON and OFF alternate, giving NEUTRAL, ON, OFF, ON,
         * OFF.
         */
        fun next(): State {
            return when (this) {
                NEUTRAL -> ON
                OFF -> ON
                ON -> OFF
            }
        }
    }
}
