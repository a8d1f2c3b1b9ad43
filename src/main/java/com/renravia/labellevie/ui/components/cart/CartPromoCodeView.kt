/*
 * Promo code entry with a text field, an apply button, a result label and an optional featured
 * code. Typing enables apply only for non-blank text and hides the result. Pressing apply disables
 * the button and passes the raw text to the listener. The host reports the outcome through
 * setResultTextValue, which re-enables the button. Tapping the featured code fills the field and
 * clicks apply, so it follows the same submit path.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.PromoCodeBinding
import com.renravia.labellevie.domain.entities.PromoCode
import com.renravia.labellevie.ui.components.onboarding.promocodes.OnboardingPromoCodeView

class CartPromoCodeView(context: Context?,
                        attrs: AttributeSet?)
    : RelativeLayout(context, attrs) {

    private val binding = PromoCodeBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: OnPromoCodeSubmitListener? = null

    /**
     * Null text becomes an empty string; the text is not trimmed, so surrounding spaces reach the
     * listener.
     */
    private val promoCode: String
        get() = binding.codeField.text?.toString().orEmpty()

    init {
        setupClickListeners()
        setupPromoCodeTextWatcher()
        setupFeaturedPromoCodeListener()
    }

    fun getListener(): OnPromoCodeSubmitListener? = listener

    fun setListener(listener: OnPromoCodeSubmitListener?) {
        this.listener = listener
    }

    fun setFeaturedPromoCode(promoCode: PromoCode?) {
        if (promoCode == null) {
            // With no featured code the whole featured view is hidden and its data is left
            // untouched.
            binding.promoCodeView.visibility = GONE
            return
        }
        binding.promoCodeView.visibility = VISIBLE
        binding.promoCodeView.setData(promoCode)
    }

    fun setPromoCodeEditTextValue(value: String?) {
        // Both branches change the field's text, which fires the watcher below and so re-evaluates
        // the apply button and hides the result label.
        if (value == null) binding.codeField.text = null
        else binding.codeField.setText(value)
    }

    fun setResultTextColor(color: Int) {
        binding.errorView.setTextColor(color)
    }

    fun setResultTextValue(value: String?) {
        binding.errorView.text = value
        // A null or blank message hides the label, but the button is re-enabled in every case so
        // the user can retry.
        binding.errorView.visibility = if (value.isNullOrBlank()) GONE else VISIBLE
        binding.applyButton.isEnabled = true
    }

    private fun setupFeaturedPromoCodeListener() {
        binding.promoCodeView.listener = (object : OnboardingPromoCodeView.ClickListener {
            override fun onClick() {
                // setText fires the text watcher first, which enables apply for a non-blank code,
                // and then performClick runs handleSubmitClick.
                binding.codeField.setText(binding.promoCodeView.promoCode!!.code)
                binding.applyButton.performClick()
            }
        })
    }

    private fun setupPromoCodeTextWatcher() {
        binding.codeField.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text keeps apply disabled, e.g. "  " is blank.
                binding.applyButton.isEnabled = promoCode.isNotBlank()
                binding.errorView.visibility = GONE
            }
        })
    }

    private fun setupClickListeners() {
        binding.applyButton.setOnClickListener { handleSubmitClick() }
    }

    private fun handleSubmitClick() {
        // Disable button to avoid double click; re-enabled by setResultTextValue or when the text changes
        binding.applyButton.isEnabled = false
        binding.errorView.visibility = GONE

        // With no listener set, apply stays disabled until the text changes or setResultTextValue
        // is called.
        listener?.onPromoCodeSubmit(promoCode)
    }

    interface OnPromoCodeSubmitListener {
        fun onPromoCodeSubmit(code: String)
    }
}
