/*
 * Builds a row button with an optional start icon, a caption and a rotatable end icon, all
 * configured from NavigationButton XML attributes in the constructor. After construction, setText
 * and setEndIconOrientation change the caption and the end icon. Click listeners are attached to
 * the inflated root instead of this view.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.ImagePairBinding
import com.renravia.labellevie.R
import app.util2.setVisible
import app.util2.withStyledAttributes

class NavigationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val binding = ImagePairBinding.inflate(LayoutInflater.from(context), this, true)

    // region Init methods
    init {
        context.withStyledAttributes(attrs, R.styleable.NavigationButton) { attrsValues ->
            applyXmlAttributes(this@NavigationButton, attrsValues)
        }
    }

    companion object {
        private fun applyXmlAttributes(button: NavigationButton, attrsValues: TypedArray) {
            button.setEndIconOrientationFromXml(attrsValues)
            button.setStartIconFromXml(attrsValues)
            button.setTextFromXml(attrsValues)
            button.setTextSizeFromXml(attrsValues)
            button.setFontFromXml(attrsValues)
        }
    }

    private fun setEndIconOrientationFromXml(attrsValues: TypedArray) {
        // Defaults to 2 when the attribute is absent, which rotates the end icon by -90 degrees.
        setEndIconOrientation(attrsValues.getInteger(R.styleable.NavigationButton_endIconOrientation, 2))
    }

    private fun setStartIconFromXml(attrsValues: TypedArray) {
        val icon = attrsValues.getDrawable(R.styleable.NavigationButton_startIcon)
        binding.leftImage.setImageDrawable(icon)
        // The start icon is shown only when the attribute supplied a drawable.
        binding.leftImage.setVisible(icon != null)
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        binding.captionText.text = attrsValues.getString(R.styleable.NavigationButton_text)
    }
    // endregion

    private fun setTextSizeFromXml(attrsValues: TypedArray) {
        val textSize = attrsValues.getDimension(R.styleable.NavigationButton_textSize, 0f)
        // A value of 0 means the attribute was not set, so the size from the layout is kept. A
        // given size is applied in pixels, since getDimension has already converted it.
        if (textSize == 0f) return
        binding.captionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    private fun setFontFromXml(attrsValues: TypedArray) {
        val font = attrsValues.getFont(R.styleable.NavigationButton_font) ?: return
        binding.captionText.typeface = font
    }

    fun setText(text: String) {
        binding.captionText.text = text
    }

    fun setEndIconOrientation(orientation: Int) {
        // Value 1 leaves the icon unrotated and 3 turns it half a turn. Value 2, or any other
        // value, gives a quarter turn counterclockwise.
        val angle = when (orientation) {
            1 -> 0f
            2 -> -90f
            3 -> -180f
            else -> -90f
        }
        binding.rightImage.rotation = angle
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }
}
