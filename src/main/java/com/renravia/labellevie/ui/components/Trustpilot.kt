/*
 * A relative layout that shows a title, a subtitle and two buttons for a Trustpilot entity.
 * setData stores the entity, hides the view when the entity is null, and fills the labels. The
 * decrement and increment buttons then send the entity's negative or positive action to the
 * listener.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.renravia.labellevie.domain.entities.TrustpilotAction
import app.databinding.CounterButtonsBinding

class Trustpilot(
    context: Context?,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    interface TrustpilotActionListener {
        fun onTrustpilotAction(action: TrustpilotAction)
    }

    var listener: TrustpilotActionListener? = null
    val binding: CounterButtonsBinding = CounterButtonsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read on each tap, so assigning it directly changes what the buttons send but does not change
     * the shown labels or the visibility.
     */
    var trustpilot: com.renravia.labellevie.domain.entities.Trustpilot? = null

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.decrementButton.setOnClickListener { onNegativeClick(it) }
        binding.incrementButton.setOnClickListener { onPositiveClick(it) }
    }

    private fun onNegativeClick(view: View) {
        // Nothing is sent when there is no entity, no negative action or no listener; the positive
        // handler below follows the same rule.
        trustpilot?.negativeAction?.let {
            listener?.onTrustpilotAction(it)
        }
    }

    private fun onPositiveClick(view: View) {
        trustpilot?.positiveAction?.let {
            listener?.onTrustpilotAction(it)
        }
    }

    fun setData(trustpilot: com.renravia.labellevie.domain.entities.Trustpilot?) {
        this.trustpilot = trustpilot
        setVisibility(if (trustpilot == null) View.GONE else View.VISIBLE)
        // A null entity sets null text, which a TextView shows as empty.
        binding.titleLabel.setText(trustpilot?.title)
        binding.subtitleLabel.setText(trustpilot?.subtitle)
    }
}
