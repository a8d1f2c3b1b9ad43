/*
 * Renders one product row: setProduct copies a Product and its local cart quantity into the
 * inflated views. The sale-only views (labels 4, 5 and 8) are shown or hidden together by
 * isOnSale. The listener property is not used inside this class; it only forwards to the embedded
 * quantity buttons.
 */
package com.renravia.labellevie.ui.components.productItem

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.cart.CartManager
import com.renravia.labellevie.domain.entities.Product
import app.databinding.ProductItemBinding
import com.renravia.labellevie.R
import app.util2.loadFirstImage
import app.util2.setTextIfEnabled

class ProductItemView(context: Context) : RelativeLayout(context) {

    /**
     * Inflating with attachToParent set to true makes the layout's views children of this
     * RelativeLayout, so nothing else has to add them.
     */
    private val binding: ProductItemBinding = ProductItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setProduct(product: Product) {
        with(binding) {
            val cartManager = CartManager
            // The quantity is read once per bind, so later cart changes reach the buttons only
            // when setProduct is called again.
            val quantity = cartManager.getLocalQuantityOf(product)
            label1.visibility = if (product.isBio) View.VISIBLE else View.GONE
            label2.text = product.name
            label3.setTextIfEnabled(product.isOnSale, product.saleReasonLabel)
            label4.apply {
                visibility = if (product.isOnSale) VISIBLE else GONE
                if (visibility == View.VISIBLE) {
                    paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    text = context.resources.getString(R.string.originalPriceFormat, product.originalPriceRounded)
                }
            }
            label5.visibility = if (product.isOnSale) VISIBLE else GONE
            label6.text = product.priceFormattedListing
            label7.apply {
                val priceNotation = product.labelUnitNotationListing
                val priceNotationFormatted = priceNotation?.formattedWeightPrice

                visibility =
                    if (priceNotationFormatted != null && !priceNotationFormatted.isBlank()) VISIBLE else GONE
                // For example, a formattedWeightPrice of "2,50 €/kg" shows "(2,50 €/kg)"; a blank
                // value still gets wrapped in parentheses, but the view is hidden just above.
                text = if (priceNotationFormatted != null) "($priceNotationFormatted)" else null
            }
            quantityButtons.quantity = quantity
            label8.apply {
                visibility = if (product.isOnSale) VISIBLE else GONE
                if (visibility == View.VISIBLE)
                    text = context.resources.getString(R.string.saleRateFormat, product.saleRate.toString())
            }
            imageView.loadFirstImage(product.pictureThumbnail, product.picture)
            // If a minimum delivery time exists but its label is null or blank, contentLayout
            // keeps whatever visibility an earlier call left on it.
            if (product.hasMinimumDeliveryTime()) {
                val stockLabelStr = product.minShippingTimeLabel
                if (!stockLabelStr.isNullOrBlank()) {
                    contentLayout.visibility = View.VISIBLE
                    label9.text = stockLabelStr
                }
            } else {
                contentLayout.visibility = View.GONE
            }
        }
    }

    /**
     * The setter hands every new value, null included, to quantityButtons, so quantity changes
     * from the buttons reach the most recently assigned listener.
     */
    var productQuantityButtonsListener: ProductQuantityButtons.QuantityChangeListener? = null
        set(value) {
            field = value
            binding.quantityButtons.setListener(value)
        }
}
