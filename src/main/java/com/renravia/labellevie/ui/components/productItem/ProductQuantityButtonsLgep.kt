/*
 * Implements QuantityControl as a two-button bar with a count between the buttons, configured from
 * XML attributes for initial quantity, text sizes and a fixed bar size. Unlike
 * ProductQuantityButtons, clicks only notify the listener and never change the count themselves,
 * so the listener's owner must write the quantity back.
 */
package com.renravia.labellevie.ui.components.productItem

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.DialogButtonsBinding
import app.util2.setVisible
import app.util2.withStyledAttributes
import com.renravia.labellevie.R

class ProductQuantityButtonsLgep(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), QuantityControl {

    private var listener: ProductQuantityButtons.QuantityChangeListener? = null

    private val binding = DialogButtonsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Exposed so ProductItemVerticalView can size the inner layout separately from this wrapper.
     */
    override val rootChildView: View
        get() = binding.root

    /**
     * getDimension returns pixels, hence COMPLEX_UNIT_PX; a value of 0 means the attribute is
     * absent, and the layout's own size is kept.
     */
    private fun setButtonFontSizeFromXml(values: TypedArray) {
        val buttonFontSize =
            values.getDimension(R.styleable.ProductQuantityButtonsLgep_button_font_size, 0F)
        if (buttonFontSize == 0F)
            return
        binding.positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize)
        binding.negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize)
    }

    /**
     * A zero height means unset and keeps the layout's height; otherwise only the height is
     * replaced.
     */
    private fun setFixedHeightFromXml(values: TypedArray) {
        val fixedHeight =
            values.getDimensionPixelSize(R.styleable.ProductQuantityButtonsLgep_fixed_height, 0)
        if (fixedHeight == 0)
            return
        binding.buttonBar.layoutParams = binding.buttonBar.layoutParams.apply { height = fixedHeight }
    }

    private fun setFixedWidthFromXml(values: TypedArray) {
        val fixedWidth =
            values.getDimensionPixelSize(R.styleable.ProductQuantityButtonsLgep_fixed_width, 0)
        if (fixedWidth == 0)
            return
        binding.buttonBar.layoutParams = binding.buttonBar.layoutParams.apply { width = fixedWidth }
    }

    private fun setQuantityFontSizeFromXml(values: TypedArray) {
        val quantityFontSize =
            values.getDimension(R.styleable.ProductQuantityButtonsLgep_quantity_font_size, 0F)
        if (quantityFontSize == 0F)
            return
        binding.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, quantityFontSize)
    }

    private fun setQuantityFromXml(values: TypedArray) {
        quantity = values.getInteger(R.styleable.ProductQuantityButtonsLgep_initial_quantity, 0)
    }

    override fun setListener(listener: ProductQuantityButtons.QuantityChangeListener?) {
        this.listener = listener
    }

    /**
     * The count lives in messageText, and blank reads as 0. positiveButton and the count show only
     * for values above zero; at 0, positiveButton and the count are hidden.
     */
    override var quantity: Int
        get() {
            val text = binding.messageText.text
            return if (text.isNullOrBlank()) 0 else text.toString().toInt()
        }
        set(value) {
            binding.positiveButton.setVisible(value > 0)
            binding.messageText.setVisible(value > 0)
            binding.messageText.text = "$value"
        }

    override val view: View
        get() = this

    override fun setSmaller(value: Boolean) {

    }

    init {
        // positiveButton reports minus and negativeButton reports plus; neither click changes the
        // displayed count.
        binding.positiveButton.setOnClickListener { listener?.onMinusClicked() }
        binding.negativeButton.setOnClickListener { listener?.onPlusClicked() }
        // The quantity is applied first, then the size attributes, each of which is skipped when
        // zero.
        context.withStyledAttributes(attrs, R.styleable.ProductQuantityButtonsLgep) {
            setQuantityFromXml(it)
            setQuantityFontSizeFromXml(it)
            setButtonFontSizeFromXml(it)
            setFixedHeightFromXml(it)
            setFixedWidthFromXml(it)
        }
    }
}
