/*
 * Draws a horizontal strip of promo code cards with flexible dividers between them, and moves an
 * indicator under the selected card by changing the indicator's left margin. Tapping a card moves
 * the indicator and reports the code to listener. Card positions are known only after layout, so a
 * request whose target equals the indicator's current margin is kept in pendingPromoCode and
 * retried without animation from onLayout.
 */
package com.renravia.labellevie.ui.components.onboarding.promocodes

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.databinding.RelativeLinearBinding
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.PromoCode
import ui.promocodes.PromoCodeItemView

class OnboardingPromoCodesPagerView  (context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val binding = RelativeLinearBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the cards in display order and is rebuilt with the container's children in setData;
     * separators are not stored here.
     */
    private val cards = ArrayList<PromoCodeItemView>()
    // Promo code whose indicator position is checked again after each layout pass
    private var pendingPromoCode: PromoCode? = null
    var listener: PromoCodeListener? = null

    fun scrollToPromoCode(promoCode: PromoCode, animated: Boolean = true) {
        // Cards are matched by PromoCode equality, so an unknown code clears any pending request
        // and does nothing else.
        val view = cards.find { it.data == promoCode }
        pendingPromoCode = null
        if (view == null) return
        val layoutParams = binding.iconView.layoutParams as LayoutParams
        // Before the first layout both values can be 0. An equal margin is therefore kept pending
        // and checked again after the next layout pass instead of being treated as done.
        if (layoutParams.leftMargin == view.left) {
            pendingPromoCode = promoCode
            return
        }
        if (animated) {
            // Animates from the current margin to the card's left edge over 300 ms and requests
            // layout on each frame so the indicator follows.
            val va = ValueAnimator.ofInt(layoutParams.leftMargin, view.left);
            va.addUpdateListener {
                layoutParams.leftMargin = it.animatedValue as Int;
                binding.iconView.requestLayout();
            }
            va.duration = 300;
            va.start();
        } else {
            layoutParams.leftMargin = view.left
            binding.iconView.requestLayout()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        pendingPromoCode?.let {
            scrollToPromoCode(it, false)
        }
    }

    fun setData(promoCodes: List<PromoCode>?) {
        cards.clear()
        binding.container.removeAllViews()
        if (promoCodes.isNullOrEmpty()) return
        promoCodes.forEachIndexed { index, promoCode ->
            val view = PromoCodeItemView(context)
            view.setData(promoCode)
            view.setOnClickListener {
                view.data?.let {
                    scrollToPromoCode(it)
                    listener?.onPromoCodeSelected(promoCode = it)
                }
            }
            cards.add(view)
            binding.container.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // A divider goes only between cards, so three codes give three cards and two dividers.
            // Width 0 with weight 0.5 lets the dividers share the space left over after the
            // wrap-content cards.
            if (index + 1 < promoCodes.size) {
                val separator = View(
                    context
                ).apply {
                    setBackgroundResource(R.drawable.separator)
                }
                val separatorParams = LinearLayout.LayoutParams(
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.separatorHeight)
                ).apply {
                    weight = 0.5f;
                    gravity = Gravity.CENTER_VERTICAL
                }
                binding.container.addView(separator, separatorParams)
            }
        }
    }

    interface PromoCodeListener {
        fun onPromoCodeSelected(promoCode: PromoCode)
    }
}
