/*
 * Provides a minus/count/plus stepper in which the displayed text is the only storage for the
 * quantity. Clicks update that text first and then notify the QuantityChangeListener. XML
 * attributes seed the starting count and whether the count stays visible at zero. setSmaller swaps
 * between two Variant sets of button size, font and text size. Fonts are loaded once and shared
 * across instances through the companion cache.
 */
package com.renravia.labellevie.ui.components.productItem

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import app.databinding.StepperBinding
import app.util2.getFloatResource
import app.util2.withStyledAttributes
import com.renravia.labellevie.R

class ProductQuantityButtons(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), QuantityControl {

    /**
     * Each entry bundles the dimension and font resource ids that setVariant applies together.
     */
    enum class Variant(
        val buttonSizeRes: Int,
        val fontRes: Int,
        val textSizeRes: Int
    ) {
        NORMAL(
            R.dimen.quantity_normal_button_size,
            R.font.lato_bold,
            R.dimen.quantity_normal_text_size
        ),
        SMALL(
            R.dimen.quantity_small_button_size,
            R.font.lato_regular,
            R.dimen.quantity_small_text_size
        )
    }

    /**
     * Minus and plus are reported after the displayed count has already changed.
     */
    interface QuantityChangeListener {
        fun onMinusClicked()
        fun onPlusClicked()
        fun onQuantityReset()
    }

    private var listener: QuantityChangeListener? = null

    private val binding = StepperBinding.inflate(LayoutInflater.from(context), this, true)

    override val rootChildView: LinearLayout
        get() = binding.root

    private fun setQuantityAlwaysVisibleFromXml(values: TypedArray) {
        quantityAlwaysVisible =
            values.getBoolean(R.styleable.ProductQuantityButtons2_quantity_always_visible, quantityAlwaysVisible)
    }

    private fun setQuantityFromXml(values: TypedArray) {
        quantity = values.getInteger(R.styleable.ProductQuantityButtons2_initial_quantity, 0)
    }

    private fun setVariant(variant: Variant) {
        val size = resources.getDimensionPixelSize(variant.buttonSizeRes)
        binding.prevButton.layoutParams = binding.prevButton.layoutParams.apply {
            height = size
            width = size
        }
        binding.nextButton.layoutParams = binding.nextButton.layoutParams.apply {
            height = size
            width = size
        }
        binding.counterText.typeface = getTypeface(context, variant.fontRes)
        binding.counterText.textSize = resources.getFloatResource(variant.textSizeRes)
    }

    override fun setSmaller(value: Boolean) {
        if (value) {
            setVariant(Variant.SMALL)
        } else {
            setVariant(Variant.NORMAL)
        }
    }

    override fun setListener(listener: QuantityChangeListener?) {
        this.listener = listener
    }

    /**
     * The getter parses counterText and treats blank as 0. The setter hides the minus button and
     * the count for values of zero or below, unless quantityAlwaysVisible is set. For example, 0
     * leaves only plus visible, and a tap on plus brings both back at 1.
     */
    override var quantity: Int
        get() {
            val text = binding.counterText.text
            return if (text.isNullOrBlank()) 0 else text.toString().toInt()
        }
        set(value) {
            val shouldHide = !quantityAlwaysVisible && value <= 0
            binding.prevButton.visibility = if (shouldHide)  GONE else VISIBLE
            binding.counterText.visibility = if (shouldHide) GONE else VISIBLE
            binding.counterText.text = "$value"
        }

    private var quantityAlwaysVisible = false
        set(value) {
            field = value
            // Re-assigning the current quantity reapplies the visibility rule with the new flag.
            quantity = quantity
        }

    override val view: View
        get() = this

    init {
        binding.prevButton.setOnClickListener {
            // This guard keeps the count from going below zero and suppresses the minus callback
            // at zero.
            if (quantity != 0) {
                quantity--
                listener?.onMinusClicked()
            }
        }
        binding.nextButton.setOnClickListener {
            quantity++
            listener?.onPlusClicked()
        }
        // The quantity is read before the always-visible flag; setting the flag then re-runs the
        // quantity setter, so the initial visibility matches both attributes.
        context.withStyledAttributes(attrs, R.styleable.ProductQuantityButtons2) {
            setQuantityFromXml(it)
            setQuantityAlwaysVisibleFromXml(it)
        }
    }

    companion object {
        // Loaded fonts, keyed by font resource id
        private val typefaceMap = mutableMapOf<Int, Typeface>()

        /**
         * The cache is keyed by font resource id and shared by all instances; a null font from
         * ResourcesCompat throws at the !! instead of being cached.
         */
        fun getTypeface(context: Context, fontRes: Int): Typeface {
            if (!typefaceMap.containsKey(fontRes)) {
                val typeface = ResourcesCompat.getFont(context, fontRes)
                typefaceMap[fontRes] = typeface!!
            }
            return typefaceMap[fontRes]!!
        }
    }
}
