/*
 * Shows a closure notice as a card: setData copies the entity's title and message into the
 * inflated card's text views and makes the action button open a fixed store listing through
 * IntentUtils.
 */
package com.renravia.labellevie.ui.pages.canteen

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.CardBinding
import app.util2.IntentUtils
import com.renravia.labellevie.data.entities.CanteenClosedInfo

class CanteenClosedInfoView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the card layout becomes this view's child as soon as the
     * view is constructed.
     */
    private val binding = CardBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(canteenClosedInfo: CanteenClosedInfo) {
        binding.titleText.text = canteenClosedInfo.title
        binding.subtitleText.text = canteenClosedInfo.message
        binding.actionButton?.setOnClickListener {
            context?.let { context ->
                IntentUtils.openPlayStore(context, "market://details?id=com.example.canteen")
            }
        }
    }

}
