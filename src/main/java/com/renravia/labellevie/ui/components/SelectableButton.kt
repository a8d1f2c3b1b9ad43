/*
 * Selectable row built from PhotoRowBinding, with a title, a start icon (thirdImage) and two
 * indicator images. Only one of the two indicators is visible at a time, depending on the
 * selection state. XML attributes set the icon and the title at construction, and init then forces
 * the unselected state so the indicators match isSelected from the start.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.PhotoRowBinding
import com.renravia.labellevie.R
import app.util2.withStyledAttributes

class SelectableButton constructor(
    context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs)
{
    private val binding = PhotoRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.withStyledAttributes(attrs, R.styleable.SelectableButton) {
            applyXmlAttributes(it)
        }

        // This goes through the overridden setSelected, which shows secondImage and hides
        // firstImage.
        isSelected = false
    }

    fun setText(stringId: Int) {
        binding.title.setText(stringId)
    }

    // Method to set new text
    fun setText(string: String) {
        binding.title.setText(string)
    }

    private fun applyXmlAttributes(values: TypedArray) {
        setStartIconFromXml(values)
        setTextFromXml(values)
    }

    private fun setStartIconFromXml(values: TypedArray) {
        val resourceId = values.getResourceId(R.styleable.SelectableButton_startIcon, 0)
        // A result of 0 means no icon was given, and thirdImage keeps the visibility set by the
        // layout.
        if (resourceId != 0) {
            setStartIcon(resourceId)
        }
    }

    private fun setTextFromXml(values: TypedArray) {
        val text = values.getString(R.styleable.SelectableButton_text)
        binding.title.text = text
    }

    val text: String
        get() = binding.title.text.toString()

    // Method to set the OnClickListener on the inner root View
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    /**
     * firstImage marks the selected state and secondImage the unselected one.
     */
    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)

        binding.firstImage.visibility = if(isSelected) View.VISIBLE else View.GONE
        binding.secondImage.visibility = if(!isSelected) View.VISIBLE else View.GONE
    }

    fun setStartIcon(imageResId: Int) {
        binding.thirdImage.setImageResource(imageResId)
        // Nothing in this class hides the icon again once it has been set.
        binding.thirdImage.visibility = View.VISIBLE
    }
}
