/*
 * A relative-layout toolbar with one button and a label whose text comes from the text XML
 * attribute; a tap on the button goes to an optional ToolbarCheckoutListener.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.ImageButtonTextBinding2
import com.renravia.labellevie.R
import androidx.core.content.withStyledAttributes

class ToolbarCheckout(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val binding = ImageButtonTextBinding2.inflate(LayoutInflater.from(context), this, true)
    var listener: ToolbarCheckoutListener? = null

    init {
        // The core-ktx withStyledAttributes runs the block with the TypedArray as receiver and
        // recycles the array afterwards, so it must not be kept beyond the block.
        context.withStyledAttributes(attrs, R.styleable.ToolbarCheckout) {
            applyAttributes(this)
        }
        setupClickListener()
    }

    interface ToolbarCheckoutListener {
        fun onActionClick()
    }

    private fun applyAttributes(attrsValues: TypedArray) {
        setTextFromXml(attrsValues)
    }

    private fun setupClickListener() {
        binding.button.setOnClickListener { onButtonClick(it) }
    }

    private fun onButtonClick(view: View) {
        // When no listener is set, a tap does nothing.
        listener?.onActionClick()
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        binding.label.text = attrsValues.getString(R.styleable.ToolbarCheckout_text)
    }
}
