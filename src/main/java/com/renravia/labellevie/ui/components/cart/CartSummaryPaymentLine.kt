/*
 * A horizontal row with an icon, a label and an optional action button, set up first from XML
 * styleable attributes and then from code. The init reads the attributes inside
 * withStyledAttributes, which recycles the TypedArray once the block ends. Setting action button
 * text always makes the button visible. Otherwise its visibility follows setActionButtonVisible or
 * the XML flag.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.databinding.UnderlinedActionBinding
import com.renravia.labellevie.R
import androidx.core.content.withStyledAttributes

class CartSummaryPaymentLine(
    context: Context, attrs: AttributeSet?)
    :
    LinearLayout(context, attrs) {

    private val binding: UnderlinedActionBinding =
        UnderlinedActionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        orientation = HORIZONTAL
        // 4 dp is converted to pixels for each side, e.g. density 2.0 gives 8 px.
        setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4))

        context.withStyledAttributes(attrs, R.styleable.CartSummaryPaymentLine) {
            setIconFromXml(this)
            setLabelFromXml(this)
            setActionButtonFromXml(this)
            setLabelTextColorFromXml(this)
            setLabelTextSizeFromXml(this)
        }


    }

    /**
     * Returns the label's current text, including text set by either setLabel overload.
     */
    val labelText: String
        get() = binding.label.text.toString()

    fun setActionButtonText(@StringRes textRes: Int) {
        binding.actionButton.setText(textRes)
        binding.actionButton.visibility = VISIBLE
    }

    fun setLabel(@StringRes labelRes: Int) {
        binding.label.setText(labelRes)
    }

    fun setLabel(label: String) {
        binding.label.text = label
    }

    fun setActionButtonText(text: String) {
        binding.actionButton.text = text
        binding.actionButton.visibility = VISIBLE
    }

    fun setActionButtonClickListener(listener: View.OnClickListener?) {
        binding.actionButton.setOnClickListener(listener)
    }

    fun setActionButtonVisible(visible: Boolean) {
        binding.actionButton.visibility = if (visible) VISIBLE else GONE
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        binding.icon.setImageResource(iconRes)
    }

    fun setLabelTextColor(@ColorRes colorRes: Int) {
        binding.label.setTextColor(context.getColor(colorRes))
    }

    fun setLabelTextSize(sizeSp: Float) {
        // sizeSp is interpreted as scaled pixels (sp)
        binding.label.textSize = sizeSp
    }

    private fun setLabelTextColorFromXml(it: TypedArray) {
        // Without the attribute, the label falls back to the defaultLabelText color resource.
        setLabelTextColor(it.getResourceId(R.styleable.CartSummaryPaymentLine_labelTextColor, R.color.defaultLabelText))
    }

    private fun setIconFromXml(it: TypedArray) {
        // Resource id 0 marks the attribute as absent, and the layout's own icon is kept.
        val icResId = it.getResourceId(R.styleable.CartSummaryPaymentLine_icon, 0)
        if (icResId != 0) setIcon(icResId)
    }

    private fun setLabelFromXml(it: TypedArray) {
        val label = it.getString(R.styleable.CartSummaryPaymentLine_label)
        if (!label.isNullOrEmpty()) setLabel(label)
    }

    private fun setActionButtonFromXml(it: TypedArray) {
        val btnText = it.getString(R.styleable.CartSummaryPaymentLine_actionButtonText)

        // Non-empty text shows the button and ignores actionButtonVisible. Otherwise the flag
        // decides visibility, and it defaults to false, so the button is GONE.
        if (!btnText.isNullOrEmpty()) setActionButtonText(btnText)

        else setActionButtonVisible(it.getBoolean(R.styleable.CartSummaryPaymentLine_actionButtonVisible, false))
    }

    private fun setLabelTextSizeFromXml(it: TypedArray) {
        // label text size default is 14
        val defaultLabelSpSize = 14f
        // getDimension converts the XML value to pixels. When the attribute is absent it returns
        // 14f unconverted.
        val textSizeSp = it.getDimension(R.styleable.CartSummaryPaymentLine_labelTextSize, defaultLabelSpSize)
        // A value from XML is already in pixels, so it is applied with COMPLEX_UNIT_PX; e.g. 16sp
        // at a scaled density of 2 gives 32 px. The 14 default goes through setLabelTextSize,
        // which TextView reads as sp.
        if (it.hasValue(R.styleable.CartSummaryPaymentLine_labelTextSize)) binding.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp)
        else setLabelTextSize(textSizeSp)
    }


    private fun dpToPx(dp: Int): Int {
        // The product is truncated toward zero, e.g. 3 dp at density 1.5 is 4.5, which becomes 4
        // px.
        return (dp * resources.displayMetrics.density).toInt()
    }
}
