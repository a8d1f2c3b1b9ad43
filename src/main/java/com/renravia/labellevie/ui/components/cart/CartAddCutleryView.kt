/*
 * Shows a cutlery quantity row with a toggle and minus and plus buttons, and reports the quantity
 * the user asks for through QuantityListener without changing the shown number itself. The text in
 * footerText is the only quantity state: the buttons read it, add or subtract one and dispatch the
 * result, and only setQuantity writes it. Turning the toggle on requests 1 and off requests 0,
 * except while setQuantity applies an initial value.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.SettingsRowBinding
import com.renravia.labellevie.R
import app.util2.AppUtils

class CartAddCutleryView(
    context: Context?,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    interface QuantityListener {
        fun onQuantityChanged(newQuantity: Int)
    }

    private val binding: SettingsRowBinding = SettingsRowBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    var listener: QuantityListener? = null

    private var isSettingInitialValue = false

    init {
        setupButtons()
        setupCheckListener()
    }

    private fun dispatchQuantity(newQuantity: Int) {
        listener?.onQuantityChanged(newQuantity)
    }

    private fun setupButtons() {
        // Clicks only dispatch the neighbouring value: with 2 shown, minus sends 1 and plus sends
        // 3, and the text stays 2 until setQuantity is called.
        binding.firstButton.setOnClickListener { dispatchQuantity(quantity - 1) }
        binding.secondButton.setOnClickListener { dispatchQuantity(quantity + 1) }
    }

    /**
     * Parses the shown text, so footerText must hold an integer before any click or before
     * updateMinusEnabled runs.
     */
    private val quantity: Int get() = binding.footerText.text.toString().toInt()

    private fun setupCheckListener() {
        binding.toggle.setOnCheckedChangeListener { _, isChecked ->
            binding.detailsGroup.visibility = if (isChecked) VISIBLE else GONE
            if (isSettingInitialValue) return@setOnCheckedChangeListener
            if (isChecked) dispatchQuantity(1) else dispatchQuantity(0)
        }
    }

    private fun updateMinusEnabled() {
        // With 0 shown the minus button is disabled, so a click can never dispatch -1.
        binding.firstButton.isEnabled = quantity > 0
    }

    /** Shows the quantity and, for the initial value, sets the toggle from it. */
    fun setQuantity(quantity: Int, isInitialValue: Boolean) {
        binding.footerText.text = quantity.toString()
        updateMinusEnabled()

        // Only the initial value drives the toggle state
        if (isInitialValue) {
            val on = quantity > 0
            // When this changes the state, the check listener runs but only updates the details
            // visibility.
            isSettingInitialValue = true
            // Example: setQuantity(3, true) shows 3, enables minus, checks the toggle and shows
            // the details without dispatching anything.
            binding.toggle.isChecked = on
            isSettingInitialValue = false
        }
    }

    fun setDisposableCutleryPrice(price: Double) {
        binding.labelText.text =
            context.getString(R.string.cartDisposableCutleryPrice, AppUtils.formatPrice(price))
    }

}
