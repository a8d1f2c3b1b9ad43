/*
 * Hosts the two buttons of TwoButtonsBinding and forwards their clicks to a single listener: the
 * left button calls onCancel and the right button calls onConfirm.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.TwoButtonsBinding

class RemoveCartProductItem constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs)
{
    interface RemoveCartProductItemListener {
        fun onCancel()
        fun onConfirm()
    }

    private val binding = TwoButtonsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The safe call makes clicks do nothing until setListener has been called.
        binding.leftButton.setOnClickListener {
            listener?.onCancel()
        }

        binding.rightButton.setOnClickListener {
            listener?.onConfirm()
        }
    }

    /**
     * This initializer runs after the init block, but the click lambdas read it only when a click
     * happens.
     */
    private var listener: RemoveCartProductItemListener? = null

    /**
     * Only one listener is kept, and a new one replaces the old.
     */
    fun setListener(listener: RemoveCartProductItemListener) {
        this.listener = listener
    }
}
