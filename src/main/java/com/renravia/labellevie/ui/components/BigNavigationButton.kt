/*
 * Combines an icon and a label into one button. The icon, the icon background and the label come
 * from the BigNavigationButton XML attributes when the view is built. Only the label can be
 * changed afterwards, through setText.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.ImageTextBinding2
import com.renravia.labellevie.R
import app.util2.withStyledAttributes

class BigNavigationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val binding = ImageTextBinding2.inflate(LayoutInflater.from(context), this, true)

    // region Init methods
    init {
        // Attributes are read once, here in the constructor. Later icon or background changes have
        // no setter in this class.
        context.withStyledAttributes(attrs, R.styleable.BigNavigationButton) { attrsValues ->
            applyXmlAttributes(attrsValues)
        }
    }

    private fun applyXmlAttributes(attrsValues: TypedArray) {
        setIconFromXml(attrsValues)
        setIconBackgroundFromXml(attrsValues)
        setTextFromXml(attrsValues)
    }

    private fun setIconFromXml(attrsValues: TypedArray) {
        // A missing attribute yields a null drawable, both here and for the background, which
        // leaves the icon empty.
        binding.icon.setImageDrawable(attrsValues.getDrawable(R.styleable.BigNavigationButton_icon))
    }

    private fun setIconBackgroundFromXml(attrsValues: TypedArray) {
        binding.icon.background = attrsValues.getDrawable(R.styleable.BigNavigationButton_iconBackground)
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        // A missing text attribute gives null, so the label stays empty.
        binding.label.text = attrsValues.getString(R.styleable.BigNavigationButton_text)
    }
    // endregion

    fun setText(text: String) {
        binding.label.text = text
    }
}
