/*
 * Renders one product as a horizontal list item with picture, name, prices, tags, delivery or sale
 * warning, formula contents and quantity controls. It inflates its layout and loads a shared font
 * once in the constructor. Child views are found lazily and most are nullable, so layouts without
 * a given child still bind. setData must run before getProductId or the overlay and quantity
 * callbacks are used, because they read the lateinit product. Cart quantity and button events go
 * through the QuantityControl, with a remove-confirmation overlay placed between the minus action
 * and the caller's listener.
 */
package com.renravia.labellevie.ui.components.productItem

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.cart.CartManager
import app.databinding.ProductItemBinding
import com.renravia.labellevie.R
import app.util2.TypefaceSpan as CustomTypefaceSpan
import app.util2.formatBigDecimalPrice
import app.util2.formatPrice
import app.util2.loadImage
import app.util2.setTextIfEnabled
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.components.RemoveCartProductItem
import com.renravia.labellevie.ui.components.WarningInfo
import com.renravia.labellevie.ui.components.productItem.formula.FormulaItemsView
import timber.log.Timber

class ProductItemHorizontalView : RelativeLayout {
    private val imageView by lazy { findViewById<ImageView>(R.id.productImage) }

    // The layout may use either of two quantity button views
    private val quantityButtons by lazy {
        // Tries the first id, then the second; if neither view exists, the non-null cast on the
        // second lookup throws on first access.
        findViewById<View?>(R.id.quantityButtons) as QuantityControl?
            ?: findViewById<View>(R.id.quantityButtonsAlternative) as QuantityControl
    }

    private val tvQuantityAndWeightPrice by lazy { findViewById<TextView?>(R.id.tvQuantityAndWeightPrice) }

    private val tvBioTag by lazy { findViewById<TextView?>(R.id.tvBioTag) }
    private val tvBrandName by lazy { findViewById<TextView?>(R.id.tvBrandName) }
    private val tvDiscountTag by lazy { findViewById<TextView?>(R.id.tvDiscountTag) }
    private val tvName by lazy { findViewById<TextView?>(R.id.tvName) }
    private val tvPrice by lazy { findViewById<TextView?>(R.id.tvPrice) }
    private val tvHot by lazy { findViewById<TextView?>(R.id.tvHot) }
    private val tvCold by lazy { findViewById<TextView?>(R.id.tvCold) }

    private val tvOriginalPrice by lazy { findViewById<TextView?>(R.id.tvOriginalPrice) }

    private val minDeliveryContainer by lazy { findViewById<LinearLayout?>(R.id.minDeliveryContainer) }
    private val tvMinDeliveryMsg by lazy { findViewById<TextView?>(R.id.tvMinDeliveryMsg) }

    private val formulaItemsView: FormulaItemsView? by lazy { findViewById(R.id.formulaItemsView) }

    private val labelUnitNotationTv by lazy { findViewById<TextView?>(R.id.labelUnitNotation) }

    private val saleReasonLabel by lazy { findViewById<TextView?>(R.id.saleReasonLabel) }
    private val warningInfo by lazy { findViewById<WarningInfo?>(R.id.warningInfo) }

    private val warningInfoAndLabelUnitNotationContainer by lazy {
        findViewById<ConstraintLayout?>(R.id.warningInfoAndLabelUnitNotationContainer)
    }

    private val removeCartProductOverlayView by lazy { findViewById<RemoveCartProductItem?>(R.id.removeCartProductOverlay) }

    /**
     * Set only by setData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var product: Product

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
        // Runs after inflation so the companion font is ready before any setData call spans the
        // name with it.
        loadFont(context)
    }

    private fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.productItemHorizontal, this, true)
    }

    fun getProductId() : String = product.id

    /**
     * Reads the control's current value, which setQuantityInCart or the user's button taps last
     * set.
     */
    fun getQuantityInCart() : Int = quantityButtons.quantity

    /**
     * Binds every field from the product on each call, resetting overlay and image state so a
     * reused view shows nothing from its previous product.
     */
    fun setData(product: Product) {
        this.product = product

        removeCartProductOverlayView?.visibility = GONE

        imageView?.isActivated = false

        imageView?.loadImage(product.pictureThumbnail)
        saleReasonLabel?.setTextIfEnabled(product.isOnSale, product.saleReasonLabel)
        tvPrice?.isActivated = product.isOnSale

        // A formula with extras shows the pack price plus the extras total. For example, a pack of
        // 5.00 with 1.50 of extras gives 6.50, formatted with the listing unit notation.
        tvPrice?.text = if (product.isFormula && product.hasExtras()) {
            Product.formatPrice(
                appIsLbv = false,
                labelUnitNotation = product.labelUnitNotationListing,
                packPrice = product.packPrice + product.computeExtrasTotalPrice().toBigDecimal()
            )
        } else {
            product.priceFormattedListing
        }

        // Formulas with extras get a second line with the extras price under the name. The name
        // stays a prefix of the text either way, which the weight span at the end relies on.
        tvName?.text = when{
            product.isFormula && product.hasExtras() -> {
                val textWithPrice = resources.getString(R.string.formulaExtrasPrice, product.computeExtrasTotalPrice().formatPrice())
                "${product.name}\n$textWithPrice"
            }

            else -> {
                product.name
            }
        }

        tvQuantityAndWeightPrice?.text = product.weightAndWeightPriceFormattedListing
        // Blank or missing weight text collapses the view instead of leaving an empty row.
        tvQuantityAndWeightPrice?.isVisible = !tvQuantityAndWeightPrice?.text.isNullOrBlank()
        tvBrandName?.isVisible = !product.brand.isNullOrEmpty()
        tvBrandName?.text = product.brand
        tvBioTag?.isVisible = product.isBio
        tvOriginalPrice?.isVisible = product.isOnSale
        tvOriginalPrice?.text = product.originalPrice.formatBigDecimalPrice()

        val priceColorId = if (product.isOnSale) R.color.priceOnSale else R.color.priceRegular
        tvPrice?.setTextColor(ContextCompat.getColor(context, priceColorId))

        // Hot/cold tag follows the choice stored in the cart item, if any
        if (AddressRepository.isHotChoiceEnabled() != true ||
            product.isHotChoiceEnabled.not()
        ) {
            tvHot?.visibility = INVISIBLE
            tvCold?.visibility = INVISIBLE
        } else {
            // Runs with a Product as receiver and maps its three-state isHotChoice to at most one
            // visible tag.
            val hotChoiceFunction: Product.() -> Unit = {
                when (isHotChoice) {
                    true -> {
                        tvHot?.visibility = VISIBLE
                        tvCold?.visibility = INVISIBLE
                    }

                    false -> {
                        tvHot?.visibility = INVISIBLE
                        tvCold?.visibility = VISIBLE
                    }

                    null -> {
                        tvHot?.visibility = INVISIBLE
                        tvCold?.visibility = INVISIBLE
                    }
                }
            }

            // The hot or cold state is read from the cart's copy of the product, not from the
            // product being bound, so items that are not in the cart show neither tag.
            when (val cartItem = CartManager.getCartItem(product.id)) {
                null -> {
                    tvHot?.visibility = INVISIBLE
                    tvCold?.visibility = INVISIBLE
                }
                else -> cartItem.product?.hotChoiceFunction()
            }
        }

        tvDiscountTag?.isVisible = product.isOnSale
        // The doubled percent sign prints a literal percent, so a saleRate of 20 gives "-20%".
        tvDiscountTag?.text = "-%s%%".format(product.saleRate.toString())

        // A minimum delivery time takes priority over the sale reason for the warning. Only one
        // message fills the warning view, each with its own colour code.
        if(product.hasMinimumDeliveryTime()) {
            val minShippingTimeLabel = product.minShippingTimeLabel
            // A minimum delivery time with a blank label hides both the container and the warning.
            if(!minShippingTimeLabel.isNullOrBlank()){
                minDeliveryContainer?.visibility = VISIBLE
                tvMinDeliveryMsg?.text = minShippingTimeLabel

                warningInfo?.let {
                    it.visibility = VISIBLE
                    it.setColor(2)
                    it.setText(minShippingTimeLabel)
                }
            }else {
                minDeliveryContainer?.visibility = GONE
                warningInfo?.visibility = GONE
            }
        } else if(product.isOnSale && !product.saleReasonLabel.isNullOrBlank()) {
            minDeliveryContainer?.visibility = GONE
            warningInfo?.let {
                it.visibility = VISIBLE
                it.setColor(1)
                it.setText(product.saleReasonLabel)
            }
        } else {
            minDeliveryContainer?.visibility = GONE
            warningInfo?.visibility = GONE
        }

        Timber.d("====> setData: product.isFormula(): ${product.isFormula}")
        // The formula contents are passed in only for formulas; any other product hides the view.
        if (product.isFormula) {
            formulaItemsView?.let {
                it.setFormulaContent(product.formulaContent)
                it.visibility = VISIBLE
            }
        } else {
            formulaItemsView?.visibility = GONE
        }

        // The unit text is filled in, but the view is hidden here.
        labelUnitNotationTv?.let {
            val unitText = product.labelUnitNotationListing
                ?.formattedSellingUnit
            it.visibility = GONE
            it.text = unitText
        }

        // The shared container shows if either child is visible, so hiding both collapses the
        // whole row.
        warningInfoAndLabelUnitNotationContainer?.visibility =
            if(warningInfo?.isVisible == true || labelUnitNotationTv?.isVisible == true) VISIBLE
            else GONE

        // A trailing "(...)" part of the name is drawn in the product weight font
        val text = product.name
        // The span starts at the last '(' in the name. For "Tomates (500g)" this gives index 8 to
        // length 14. Because the name begins tvName's text, these indexes also work after the
        // extras line is appended.
        if(text.endsWith(')')) {
            val parenthesisIndex = text.lastIndexOf('(')
            if(parenthesisIndex != -1) {
                val spannable = SpannableString(tvName?.text)
                spannable.setSpan(CustomTypefaceSpan(PRODUCT_WEIGHT_FONT), parenthesisIndex, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvName?.text = spannable
            }
        }
    }

    fun setQuantityInCart(quantity: Int) {
        // The activated state marks the picture as in-cart when the quantity is above zero.
        imageView?.isActivated = quantity > 0
        quantityButtons.quantity = quantity
    }

    /**
     * Wraps the caller's listener twice: the overlay's confirm maps to a minus click, and the
     * quantity buttons forward all three events unchanged.
     */
    fun setQuantityButtonsListener(listener: ProductQuantityButtons.QuantityChangeListener) {
        removeCartProductOverlayView?.setListener(object : RemoveCartProductItem.RemoveCartProductItemListener{
            // Confirming removal hides the overlay and then forwards the minus, so the caller
            // updates the cart.
            override fun onConfirm() {
                removeCartProductOverlayView?.visibility = GONE
                listener.onMinusClicked()
            }

            override fun onCancel() {
                // Cancelling puts the displayed quantity back to 1 without notifying the caller.
                quantityButtons.quantity = 1
                removeCartProductOverlayView?.visibility = GONE
            }

        })

        quantityButtons.setListener(object : ProductQuantityButtons.QuantityChangeListener {
            override fun onPlusClicked() {
                listener.onPlusClicked()
            }

            override fun onMinusClicked() {
                listener.onMinusClicked()
            }

            override fun onQuantityReset() {
                listener.onQuantityReset()
            }
        })
    }

    fun setQuantityButtonsSmaller(productQuantityButtonsSmaller: Boolean) {
        quantityButtons.setSmaller(productQuantityButtonsSmaller)
    }

    companion object {
        /**
         * Shared by every instance in the process; loadFont must have run before setData reads it.
         */
        lateinit var PRODUCT_WEIGHT_FONT: Typeface

        fun loadFont(context: Context) {
            // The isInitialized check makes repeated constructor calls load the font resource only
            // once.
            if (!::PRODUCT_WEIGHT_FONT.isInitialized) {
                PRODUCT_WEIGHT_FONT = context.resources.getFont(R.font.productWeight)
            }
        }
    }
}
