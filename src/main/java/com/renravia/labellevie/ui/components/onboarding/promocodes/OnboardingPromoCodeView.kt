/*
 * Shows one promo code as a clickable card. The emoji and text go into the two text fields of the
 * inflated layout, part of the text can be tinted, and the background shows whether the code is
 * available. Clicks on the card are passed to listener. Set mode before setData, because the side
 * margins are read only while setData runs.
 */
package com.renravia.labellevie.ui.components.onboarding.promocodes

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.databinding.TwoTextBinding
import com.renravia.labellevie.R
import app.util2.setMargins
import promocode.PromoCodeStatus
import com.renravia.labellevie.domain.entities.PromoCode
import ui.promocodes.PromoCodeMode

class OnboardingPromoCodeView(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's root is added as a child of this view.
     */
    private val binding = TwoTextBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: ClickListener? = null
    var mode: PromoCodeMode = PromoCodeMode.CART

    init {
        binding.root.setOnClickListener {
            listener?.onClick()
        }
    }

    /**
     * Holds the last code passed to setData and stays null until then.
     */
    var promoCode: PromoCode? = null

    /**
     * CART mode keeps the card edge to edge; every other mode insets both sides by the
     * horizontalMargin dimension.
     */
    private fun getHorizontalMargin(): Int {
        if (mode == PromoCodeMode.CART) {
            return 0
        }
        return context.resources.getDimensionPixelSize(R.dimen.horizontalMargin)
    }

    fun setData(promoCode: PromoCode) {
        this.promoCode = promoCode
        binding.primaryText.text = promoCode.emoji
        binding.secondaryText.text = promoCode.text

        binding.root.setMargins(
            getHorizontalMargin(),
            0,
            getHorizontalMargin(),
            0
        )

        // Only the first occurrence is tinted. For text "Use SAVE10 now" and highlightedText
        // "SAVE10", start is 4 and end is 10. If the substring is absent, the plain text set above
        // stays.
        var promoCodeText = promoCode.highlightedText
        if (!promoCodeText.isNullOrBlank()) {
            val sb = SpannableString(promoCode.text)
            val text = promoCode.text
            val start = text.indexOf(promoCodeText)
            if (start > -1) {
                val color = ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.highlight
                    )
                )
                val flags = Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                val end = start + promoCodeText.length
                sb.setSpan(color, start, end, flags)
                binding.secondaryText.text = sb
            }
        }

        // Every status other than AVAILABLE gets the unavailable background.
        if (promoCode.status == PromoCodeStatus.AVAILABLE) {
            val available = ContextCompat.getDrawable(context, R.drawable.availableBackground)
            binding.root.background = available
        } else {
            val unavailable =
                ContextCompat.getDrawable(context, R.drawable.unavailableBackground)
            binding.root.background = unavailable
        }
    }

    interface ClickListener {
        fun onClick()
    }
}
