/*
 * A frame that shows an icon and a label, with its colour scheme and text taken from XML
 * attributes or set through setColor and setText. setColor maps COLOR_BLUE or COLOR_ORANGE to a
 * tint for the root background and a matching icon.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.IconLabelBinding
import com.renravia.labellevie.R
import app.util2.withStyledAttributes

class WarningInfo(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = IconLabelBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.withStyledAttributes(attrs, R.styleable.WarningInfo) {
            applyAttributes(it)
        }
    }

    /**
     * These are the only values setColor accepts; the color XML attribute is read as one of these
     * integers.
     */
    companion object{
        const val COLOR_BLUE = 1
        const val COLOR_ORANGE = 2
    }

    private fun applyAttributes(attrsValues: TypedArray) {
        setColorFromXml(attrsValues)
        setTextFromXml(attrsValues)
    }

    private fun setColorFromXml(attrsValues: TypedArray) {
        // A missing attribute defaults to COLOR_BLUE. Any other unknown value throws
        // from setColor during inflation.
        setColor(attrsValues.getInteger(R.styleable.WarningInfo_color, COLOR_BLUE))
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        // A missing text attribute yields null, which leaves the label empty.
        binding.labelView.text = attrsValues.getString(R.styleable.WarningInfo_text)
    }

    /**
     * Both branches choose the tint and the icon before anything is applied, so an invalid value
     * throws without changing the view. The root layout needs a background drawable for the tint
     * to be applied.
     */
    fun setColor(color: Int) {
        val tintColor: Int
        val icon: Int
        when (color) {
            COLOR_BLUE -> {
                tintColor = Color.parseColor("#2A98E9")
                icon = R.drawable.ic_info_blue
            }
            COLOR_ORANGE -> {
                tintColor =  Color.parseColor("#FFA500")
                icon = R.drawable.ic_warning_orange
            }
            else -> {
                throw(IllegalArgumentException("Invalid color"))
            }
        }

        binding.root.background.setTint(tintColor)
        binding.iconView.setImageResource(icon)
    }

    fun setText(text: String?) {
        binding.labelView.text = text
    }
}
