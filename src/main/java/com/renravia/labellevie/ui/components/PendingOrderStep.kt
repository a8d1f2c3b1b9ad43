package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.databinding.ProgressRowBinding
import com.renravia.labellevie.R
import androidx.core.content.withStyledAttributes

/**
 * Draws one step of an order progress list: a progress indicator, a text and an image, whose look
 * is set by an integer state. State and text can come from XML attributes at inflation, with the
 * state defaulting to 1, and setState can change the state later.
 */
class PendingOrderStep(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding: ProgressRowBinding = ProgressRowBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        context.withStyledAttributes(attrs, R.styleable.PendingOrderStep) {
            applyXmlAttributes(this)
        }
    }

    private fun applyXmlAttributes(attrsValues: TypedArray) {
        setStateFromXml(attrsValues)
        setTextFromXml(attrsValues)
    }

    private fun setStateFromXml(attrsValues: TypedArray) {
        val state = attrsValues.getInteger(R.styleable.PendingOrderStep_state, 1)
        setState(state)
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        val labelText = attrsValues.getString(R.styleable.PendingOrderStep_text)
        binding.textView.text = labelText
    }

    fun setState(state: Int) {
        // State 1 gives the inactive colour with zero progress, 2 an indeterminate indicator, 3
        // full progress of 100, and 4 also shows the image. Every state other than 1 uses the
        // active colour, so an unlisted value such as 5 gets the active colour, zero progress and
        // no image.
        binding.imageView.isVisible = state == 4

        val progress = if(state == 3) 100 else 0

        val progressColor = if (state == 1) R.color.pending_step_inactive else R.color.pending_step_active
        val isIndeterminate = state == 2

        binding.progressIndicator.setProgress(progress)
        binding.textView.setTextColor(ContextCompat.getColor(context, progressColor))
        binding.progressIndicator.setIndeterminate(isIndeterminate)
    }

    companion object
}
