/*
 * Compound button built from ImagesTextBinding, with a leading icon, a title and a trailing icon.
 * At construction, attributes from the SelectButton styleable set the leading icon, the trailing
 * icon's visibility and the title. Afterwards setText and setStartIcon change them from code.
 * Clicks are handled by the inflated root rather than by this view.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.ImagesTextBinding
import com.renravia.labellevie.R
import app.util2.AppUtils
import app.util2.withStyledAttributes

class SelectButton constructor(
    context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs)
{
    private val binding = ImagesTextBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.withStyledAttributes(attrs, R.styleable.SelectButton) {
            applyXmlAttributes(it)
        }
    }

    fun setText(stringId: Int) {
        binding.titleText.setText(stringId)
    }

    // Method to set new text
    fun setText(string: String) {
        binding.titleText.setText(string)
    }

    private fun applyXmlAttributes(values: TypedArray) {
        setStartIconFromXml(values)
        setEndIconFromXml(values)
        setTextFromXml(values)
    }

    private fun setEndIconFromXml(values: TypedArray) {
        // The default is false, so the trailing icon stays hidden unless the attribute is set to
        // true.
        val endIconVisible = values.getBoolean(R.styleable.SelectButton_endIconVisible, false)

        binding.trailingIcon.visibility = (if (!endIconVisible) View.GONE else View.VISIBLE)
    }

    private fun setStartIconFromXml(values: TypedArray) {
        // A result of 0 means no startIcon attribute was given, and the leading icon keeps the
        // visibility set by the layout.
        val resourceId = values.getResourceId(R.styleable.SelectButton_startIcon, 0)
        if (resourceId != 0) {
            setStartIcon(resourceId)
        }
    }
    
    private fun setTextFromXml(values: TypedArray) {
        // This is null when the attribute is absent, and a null text shows as empty, so the text
        // getter then returns "".
        val text = values.getString(R.styleable.SelectButton_text)
        binding.titleText.text = text
    }

    val text: String
        get() = binding.titleText.text.toString()

    // Method to set the OnClickListener on the inner root View
    override fun setOnClickListener(listener: OnClickListener?) {
        // super.setOnClickListener is not called, so this view keeps no listener of its own and
        // only clicks that reach the root fire.
        binding.root.setOnClickListener(listener)
    }

    fun setStartIcon(imageResId: Int) {
        binding.leadingIcon.setImageResource(imageResId)
        binding.leadingIcon.visibility = View.VISIBLE

        // payLogo is shown at 60dp square with its own colours. Every other icon is sized to
        // R.dimen.iconSize and tinted with R.color.iconTint.
        if (imageResId == R.drawable.payLogo) {
            binding.leadingIcon.layoutParams.width = AppUtils.dpToPx(60)
            binding.leadingIcon.layoutParams.height = AppUtils.dpToPx(60)
            binding.leadingIcon.imageTintList = null
        }
        else {
            // Dynamically resize the icon and apply the tint color
            binding.leadingIcon.layoutParams.width = resources.getDimension(R.dimen.iconSize).toInt()
            binding.leadingIcon.layoutParams.height = resources.getDimension(R.dimen.iconSize).toInt()
            binding.leadingIcon.imageTintList =
                resources.getColorStateList(R.color.iconTint, null)
        }
    }
}
