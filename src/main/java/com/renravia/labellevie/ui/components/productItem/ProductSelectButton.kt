/*
 * A two-state select toggle that fills the QuantityControl role. Its quantity is 1 when selected
 * and 0 otherwise. Clicks report changes through the same listener callbacks that the quantity
 * buttons use.
 */
package com.renravia.labellevie.ui.components.productItem

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.ImageTextBinding

class ProductSelectButton(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), QuantityControl {

    private val binding: ImageTextBinding = ImageTextBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: ProductQuantityButtons.QuantityChangeListener? = null

    private var selected: Boolean = false

    init {

        // Selecting calls reset and then plus, so the listener ends at quantity 1 whatever it held
        // before; deselecting sends a single minus.
        binding.root.setOnClickListener {
            setIsSelected(!this.selected)
            if (selected) {
                listener?.onQuantityReset()
                listener?.onPlusClicked()
            } else {
                listener?.onMinusClicked()
            }
        }
    }

    /**
     * This changes only the state and the visuals and never calls the listener, so setting
     * quantity in code fires no callbacks.
     */
    fun setIsSelected(selected: Boolean) {
        this.selected = selected
        if (this.selected) {
            binding.firstImage.visibility = VISIBLE
            binding.secondImage.visibility = INVISIBLE
            binding.caption.text = "Choisi"
        } else {
            binding.firstImage.visibility = INVISIBLE
            binding.secondImage.visibility = VISIBLE
            binding.caption.text = "Choisir"
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The click handler sits on binding.root, so the root must also be disabled for clicks to
        // stop.
        binding.root.isEnabled = enabled
    }

    override fun setSmaller(smaller: Boolean) {
        // Not used by this button
    }

    override fun setListener(listener: ProductQuantityButtons.QuantityChangeListener?) {
        this.listener = listener
    }

    /**
     * Any quantity above zero selects the button; for example, setting 3 reads back as 1.
     */
    override var quantity: Int
        get() = if (selected) 1 else 0
        set(quantity) {
        setIsSelected(quantity > 0)
    }

    override val view: View
        get() {
        return this
    }

    override val rootChildView: View
        get() {
        return binding.root
    }
}
