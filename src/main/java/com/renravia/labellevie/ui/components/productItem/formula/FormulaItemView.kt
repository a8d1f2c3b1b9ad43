package com.renravia.labellevie.ui.components.productItem.formula

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.PriceInfoBinding
import app.util2.AppUtils
import app.util2.loadImage
import app.util2.setTextOrHide
import com.renravia.labellevie.domain.entities.Product

class FormulaItemView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val binding = PriceInfoBinding.inflate(LayoutInflater.from(context), this, true)

    fun setProduct(product: Product) {
        // Load the product picture
        binding.iconView.loadImage(product.pictureUrl)
        // Set the text values from the Product entity
        binding.detailText.text = product.name

        // Set the extra price, hidden when there is none
        binding.priceText.setTextOrHide(product.formulaExtraPrice?.let { AppUtils.formatPriceWithSign(it) })

        // Show or hide the cold and hot chips based on isHotChoice
        binding.titleText.visibility = if (product.isHotChoice == false) View.VISIBLE else View.GONE
        // A null isHotChoice hides both chips.
        binding.subtitleText.visibility = if (product.isHotChoice == true) View.VISIBLE else View.GONE

        // Update the EXTRA INFO section
        updateAdditionalInfo()
    }

    /**
     * Reads the visibilities set by setProduct, so it must run after them. The name gets one line
     * when the info row shows and two otherwise. For example, no extra price and a null
     * isHotChoice give two lines.
     */
    private fun updateAdditionalInfo() {
        // Determine if the additional info section should be visible
        val shouldShowAdditionalInfo = binding.priceText.visibility == View.VISIBLE ||
                binding.titleText.visibility == View.VISIBLE ||
                binding.subtitleText.visibility == View.VISIBLE

        // Set visibility of additional info section
        binding.infoLayout.visibility = if (shouldShowAdditionalInfo) View.VISIBLE else View.GONE

        // Adjust the maxLines of detailText if additional info is visible
        binding.detailText.maxLines = if (binding.infoLayout.visibility == View.VISIBLE) 1 else 2
    }
}
