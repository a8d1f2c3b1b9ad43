/*
 * Shows an estimated arrival as a horizontal, centred pair of labels: a date followed by a dash,
 * then a time. The time can come from the timeLabel XML attribute at inflation, and both labels
 * can be replaced later from code.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.databinding.LabelPairBinding
import com.renravia.labellevie.R
import app.util2.dpToPx
import androidx.core.content.withStyledAttributes

class PendingOrderEstimatedArrival : LinearLayout {

    private val binding: LabelPairBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = LabelPairBinding.inflate(LayoutInflater.from(context), this)

        gravity = Gravity.CENTER
        orientation = HORIZONTAL

        // Convert padding from dp to pixels
        val paddingHorizontal = dpToPx(17f, context).toInt()
        val paddingVertical = dpToPx(14f, context).toInt()
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

        // withStyledAttributes recycles the typed array after the block, so the array must not be
        // kept beyond applyXmlAttributes.
        context.withStyledAttributes(attrs, R.styleable.PendingOrderEstimatedArrival) {
            applyXmlAttributes(this)
        }
    }

    private fun applyXmlAttributes(attrsValues: TypedArray) {
        setTimeLabelFromXml(attrsValues)
    }

    private fun setTimeLabelFromXml(attrsValues: TypedArray) {
        // A missing timeLabel attribute yields null, which leaves the time label empty.
        val labelText = attrsValues.getString(R.styleable.PendingOrderEstimatedArrival_timeLabel)
        binding.secondText.text = labelText
    }

    fun setDateLabel(dateLabel : String?) {
        // Appends the separator, so "today" is shown as "today - " in front of the time label.
        binding.firstText.text = "$dateLabel - "
    }

    fun setTimeLabel(timeLabel: String) {
        binding.secondText.text = timeLabel
    }
}
