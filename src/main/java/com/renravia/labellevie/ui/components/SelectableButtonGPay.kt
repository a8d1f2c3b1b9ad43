/*
 * Selectable header built from CardHeaderBinding. No XML attributes or setters change its content.
 * It exposes the title text, sends clicks to the inflated root and swaps two indicator images when
 * the selection changes.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.CardHeaderBinding

class SelectableButtonGPay constructor(
    context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs)
{
    private val binding = CardHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Starting unselected shows secondImage and hides firstImage.
        isSelected = false
    }

    val text: String
        get() = binding.title.text.toString()

    // Method to set the OnClickListener on the inner root View
    override fun setOnClickListener(listener: OnClickListener?) {
        // Only clicks on the inflated root reach the listener.
        binding.root.setOnClickListener(listener)
    }

    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)

        binding.firstImage.visibility = if(isSelected) View.VISIBLE else View.GONE
        binding.secondImage.visibility = if(!isSelected) View.VISIBLE else View.GONE
    }
}
