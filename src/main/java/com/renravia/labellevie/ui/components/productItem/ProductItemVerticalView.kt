/*
 * Renders one product card and switches it between a cart-quantity mode and a select mode, each
 * driving its own QuantityControl. setData fills the texts, image and badges from a Product, and
 * reads address, category, formula cache and cart state to decide the hot-choice markers. The
 * quantityInCart setter then adjusts price visibility and control sizing for the current count.
 * Call setSelectMode before setData, because setData reads the mode to set the image width.
 * setData must run before productId or the quantityInCart setter touch the lateinit product.
 */
package com.renravia.labellevie.ui.components.productItem

import app.cart.CartManager
import app.cart.FormulaCache
import app.databinding.ProductItemBinding2
import app.util2.formatBigDecimalPrice
import app.util2.formatPrice
import app.util2.loadImage
import app.util2.setSize
import app.util2.setTextIfEnabled
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.Product

class ProductItemVerticalView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    /**
     * Inflated with attachToParent set to true, so the layout's views are children of this
     * RelativeLayout from construction on.
     */
    private val binding = ProductItemBinding2.inflate(LayoutInflater.from(context), this, true)
    private lateinit var product: Product

    private val productQuantityButtonsLgep: ProductQuantityButtonsLgep
        get() = binding.quantityButtons

    private val productSelectButton: ProductSelectButton
        get() = binding.selectButton

    val productId: String get() = product.id

    private var selectMode = false

    val isSelectMode: Boolean get() = selectMode

    /**
     * Returns whichever control setSelectMode made visible, so callers reading or writing the
     * quantity always reach the shown one; both types implement QuantityControl.
     */
    val productQuantityButton: QuantityControl
        get() = if (selectMode)
            productSelectButton
        else
            productQuantityButtonsLgep


    /**
     * Reading returns the active control's displayed count; writing also reshapes the card. In
     * select mode only the formula extra price is shown, and it is hidden when null. In cart mode
     * prices appear only at zero: quantity 0 on a sale item shows both old and current price,
     * while quantity 2 hides both. In cart mode the sale check reads product only when the
     * quantity is 0.
     */
    var quantityInCart: Int
        get() = productQuantityButton.quantity
        set(quantity) {
            // The thumbnail is activated whenever the count is above zero.
            binding.thumbnail.isActivated = quantity > 0
            productQuantityButton.quantity = quantity
            if (selectMode) {
                binding.oldPriceText.visibility = GONE
                binding.priceText.apply {
                    val extraPrice = product.formulaExtraPrice
                    visibility = if (extraPrice != null) VISIBLE else GONE
                    text = extraPrice?.formatPrice()
                }
            } else {
                val isOnSale = quantity == 0 && product.isOnSale
                binding.oldPriceText.visibility = if (isOnSale) VISIBLE else GONE
                binding.priceText.visibility = if (quantity == 0) VISIBLE else GONE
            }
            // The control and its inner root are always sized together: one size when the count is
            // zero or in select mode, the other once a cart quantity exists.
            if (quantity == 0 || selectMode) {
                productQuantityButton.view.setSize(-2)
                productQuantityButton.rootChildView.setSize(-2)
            } else {
                productQuantityButton.view.setSize(-1)
                productQuantityButton.rootChildView.setSize(-1)
            }
        }

    private fun shouldCropImage(): Boolean {
        return true
    }

    fun setData(product: Product) {
        this.product = product
        // A 15 dp width cap is passed only in select mode; otherwise null is passed and no cap is
        // given.
        val maxImageWidth = if (selectMode) 15 else null
        // Reset so a recycled view does not keep the previous product's activated state; the
        // quantityInCart setter sets it again.
        binding.thumbnail.isActivated = false
        binding.thumbnail.loadImage(
            product.pictureThumbnail,
            if (shouldCropImage()) DownsampleStrategy.FIT_CENTER else null,
            maxWidthDP = maxImageWidth
        )
        binding.nameText.setTextIfEnabled(product.isOnSale, product.saleReasonLabel)
        binding.priceText.isActivated = product.isOnSale
        binding.priceText.text = product.priceFormattedListing
        binding.stockText.text = product.name
        binding.weightText.text = product.weightAndWeightPriceFormattedListing
        // Hidden when the formatted weight is null or blank, so an empty row takes no space.
        binding.weightText.visibility = when {
            binding.weightText.text.isNullOrBlank() -> GONE
            else -> VISIBLE
        }
        binding.brandText.visibility = when {
            product.brand.isNullOrEmpty() -> GONE
            else -> VISIBLE
        }
        binding.brandText.text = product.brand
        binding.badgeText.visibility = if (product.isBio) VISIBLE else GONE
        // This sale-based visibility is provisional; the quantityInCart setter later overrides
        // oldPriceText and priceText by count.
        binding.oldPriceText.visibility = if (product.isOnSale) VISIBLE else GONE
        binding.oldPriceText.text = product.originalPrice.formatBigDecimalPrice()
        binding.originText.visibility = if (product.isOnSale) VISIBLE else GONE
        // For example, a saleRate of 20 gives "-20%".
        binding.originText.text = "-${product.saleRate}%"
        val minShippingLabel = product.minShippingTimeLabelShort
        binding.infoLayout.visibility =
            if (minShippingLabel.isNullOrEmpty()) GONE else VISIBLE
        binding.titleText.text = minShippingLabel
        // hot choices
        if (AddressRepository.hasSelectedAddress() && product.isHotChoiceEnabled) {
            // Inside a formula category, the flag comes from the cached formula's content entry
            // whose id matches this product; a missing formula or entry yields null, which hides
            // both markers.
            if (CategoryRepository.currentCategory?.isFormulaCategory() == true) {
                val formula =
                    FormulaCache.getFormulaAsProduct(CategoryRepository.currentCategory?.formulaId ?: "")

                val isHotChoice =
                    formula?.formulaContent?.find { it.id == product.id }?.isHotChoice
                when (isHotChoice) {
                    true -> {
                        binding.discountText.visibility = VISIBLE
                        binding.unitText.visibility = INVISIBLE
                    }

                    false -> {
                        binding.discountText.visibility = INVISIBLE
                        binding.unitText.visibility = VISIBLE
                    }

                    else -> {
                        binding.discountText.visibility = INVISIBLE
                        binding.unitText.visibility = INVISIBLE
                    }
                }
            } else {
                // Outside formula categories, the flag comes from the product in this product's
                // cart item; a product not in the cart gives null, and both markers stay hidden.
                val isHotChoice = CartManager.getCartItem(product.id)?.product?.isHotChoice
                when (isHotChoice) {
                    true -> {
                        binding.discountText.visibility = VISIBLE
                        binding.unitText.visibility = INVISIBLE
                    }

                    false -> {
                        binding.discountText.visibility = INVISIBLE
                        binding.unitText.visibility = VISIBLE
                    }

                    else -> {
                        binding.discountText.visibility = INVISIBLE
                        binding.unitText.visibility = INVISIBLE
                    }
                }
            }
        } else {
            binding.discountText.visibility = INVISIBLE
            binding.unitText.visibility = INVISIBLE
        }
    }

    fun setIsSelected(isSelected: Boolean) {
        productSelectButton.setIsSelected(isSelected)
    }

    /**
     * Only toggles which control is visible; call setData and the quantityInCart setter afterwards
     * so image width, prices and sizing follow the new mode.
     */
    fun setSelectMode(value: Boolean) {
        selectMode = value
        productSelectButton.visibility = if (value) VISIBLE else GONE
        productQuantityButtonsLgep.visibility = if (value) GONE else VISIBLE
    }

    /**
     * Overrides the blank-text rule applied by setData until the next setData call.
     */
    fun setUnitVisible(isVisible: Boolean) {
        binding.weightText.visibility = if (isVisible) VISIBLE else GONE
    }
}
