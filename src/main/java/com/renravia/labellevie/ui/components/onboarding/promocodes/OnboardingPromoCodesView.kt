/*
 * Combines a ViewPager2 of promo code pages with the indicator strip and keeps both on the same
 * code. A tap in the strip selects the matching page, and a page change moves the strip's
 * indicator. The view stays hidden until setData gets a non-empty list.
 */
package com.renravia.labellevie.ui.components.onboarding.promocodes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import app.databinding.PromoCodesPagerBinding
import promocode.PromoCodeStatus
import com.renravia.labellevie.domain.entities.PromoCode
import ui.promocodes.PromoCodeAdapter

class OnboardingPromoCodesView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    private val binding = PromoCodesPagerBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        visibility = View.GONE
        binding.promoCodesPager.listener = object: OnboardingPromoCodesPagerView.PromoCodeListener{
            override fun onPromoCodeSelected(promoCode: PromoCode) {
                selectPromoCode(promoCode)
            }
        }

        binding.view.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                // Relies on setData having already installed a PromoCodeAdapter.
                val adapter = binding.view.adapter as PromoCodeAdapter
                val promoCode = adapter.getItem(position)
                binding.promoCodesPager.scrollToPromoCode(promoCode)
                super.onPageSelected(position)
            }
        })
    }

    fun selectPromoCode(promoCode: PromoCode) {
        val adapter = binding.view.adapter as PromoCodeAdapter
        val index = adapter.indexOf(promoCode)
        if (index != -1) {
            // Skipping the current page ends the round trip from strip to pager and back, because
            // setCurrentItem leads back to scrollToPromoCode through onPageSelected.
            if (index != binding.view.currentItem)
                binding.view.setCurrentItem(index, true)
        }
    }

    fun setData(promoCodes: List<PromoCode>?) {
        if (!promoCodes.isNullOrEmpty()) {
            visibility = View.VISIBLE
            val firstPromoCode = promoCodes.first()
            // The header shown is taken only from the first code in the list.
            binding.source.text = firstPromoCode.header

            val adapter = PromoCodeAdapter(context, promoCodes)
            binding.view.adapter = adapter

            binding.promoCodesPager.setData(promoCodes)

            // Starts on the first available code without animation; for example, statuses
            // [UNAVAILABLE, AVAILABLE] give index 1. If no code is available, this call moves
            // neither the pager nor the indicator.
            val index = promoCodes.indexOfFirst { it.status == PromoCodeStatus.AVAILABLE}
            if (index > -1) {
                binding.promoCodesPager.scrollToPromoCode(promoCodes[index], false)
                binding.view.setCurrentItem(index, false)
            }
        } else
            visibility = View.GONE
    }

}
