/*
 * Shows the chosen delivery address and slot on two option views and forwards taps on them to
 * DeliveryListener. Each setter shows a placeholder string when given null.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.SelectButtonsBinding
import com.renravia.labellevie.R
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.domain.entities.Address

class CartDeliveryView(
    context: Context?,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    interface DeliveryListener {
        fun onSlotClicked()
        fun onAddressClicked()
    }

    private val binding: SelectButtonsBinding = SelectButtonsBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    var listener: DeliveryListener? = null

    init {
        setupClicks()
    }

    private fun setupClicks() {
        // firstOption holds the address and secondOption the slot, the reverse of the order in
        // which the listener methods are declared.
        binding.firstOption.setOnClickListener { listener?.onAddressClicked() }
        binding.secondOption.setOnClickListener { listener?.onSlotClicked() }
    }

    fun setDeliveryAddress(address: Address?) {
        // A null address shows the address placeholder; otherwise the text comes from
        // Address.toString with argument 1.
        val text = address?.toString(1) ?: resources.getString(R.string.cartDeliveryAddressPlaceholder)
        binding.firstOption.setText(text)
    }

    fun setDeliverySlot(deliverySlot: DeliverySlot?) {
        // A null slot shows the slot placeholder instead of its text.
        val text = deliverySlot?.text ?: resources.getString(R.string.cartDeliverySlotPlaceholder)
        binding.secondOption.setText(text)
    }

}
