/*
 * Shows a meal formula (starter, main, dessert) either as a full details form or as a compact
 * image strip, depending on which binding inflateBinding creates; the default creates the full
 * form. The nested Binding maps both layouts onto one set of fields. Fields that the compact
 * layout lacks are null, so every later update on them is skipped through safe calls. Construction
 * inflates the layout, wires the add-to-cart click and sets the exclusivity label. updateFormula
 * then sets the subtitle, button style, extras total, course icons and per-course prices from a
 * Formula. resetItemImages returns the icons and button to the empty state.
 */
package com.renravia.labellevie.ui.components.productItem.formula

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.databinding.DetailsFormBinding
import app.databinding.ImageStripBinding
import com.renravia.labellevie.R
import app.util2.AppUtils
import formula.FormulaType
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.domain.entities.Formula
import timber.log.Timber

open class FormulaCreationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    /**
     * Called with no arguments each time the add-to-cart button is clicked.
     */
    interface OnAddToCartListener {
        fun onAddToCart()
    }

    /**
     * Maps the two layouts onto one field set; isCompact records which constructor ran and drives
     * isLargeWidget.
     */
    class Binding : ViewBinding {
        val isCompact: Boolean
        val addToCartButton: Button
        val excludedText: TextView?
        val extrasTotalText: TextView?
        val firstItemImage: ImageView
        val secondItemImage: ImageView
        val thirdItemImage: ImageView
        val separatorImage: ImageView
        val separatorText: TextView
        val subtitleText: TextView?
        val nameText: TextView?
        val starterPriceText: TextView?
        val mainPriceText: TextView?
        val dessertPriceText: TextView?

        private val rootView: View

        constructor(binding: DetailsFormBinding) {
            isCompact = false
            addToCartButton = binding.actionButton
            excludedText = binding.titleView
            extrasTotalText = binding.labelOne
            firstItemImage = binding.iconOne
            secondItemImage = binding.iconTwo
            thirdItemImage = binding.iconThree
            starterPriceText = binding.valueOne
            mainPriceText = binding.valueTwo
            dessertPriceText = binding.valueThree
            subtitleText = binding.labelTwo
            nameText = binding.labelThree
            separatorImage = binding.iconFour
            separatorText = binding.valueFour

            rootView = binding.root
        }

        /**
         * The compact strip has no name, subtitle, price, extras or exclusivity views, so those
         * fields are null and the matching updates do nothing.
         */
        constructor(binding: ImageStripBinding) {
            isCompact = true
            addToCartButton = binding.button
            excludedText = null
            extrasTotalText = null
            firstItemImage = binding.imageOne
            secondItemImage = binding.imageTwo
            thirdItemImage = binding.imageThree
            starterPriceText = null
            mainPriceText = null
            dessertPriceText = null
            subtitleText = null
            nameText = null
            separatorImage = binding.imageFour
            separatorText = binding.caption
            rootView = binding.root
        }

        override fun getRoot(): View {
            return rootView
        }
    }

    /**
     * Read only at click time, so it can be assigned after construction; while it is null a click
     * does nothing.
     */
    var listener: OnAddToCartListener? = null

    /**
     * Set by inflateBinding during init; if an override leaves it null, every update in this class
     * is skipped.
     */
    protected var binding: Binding? = null

    /**
     * inflateBinding runs from init, so a subclass override executes before that subclass's own
     * property initializers.
     */
    init {
        inflateBinding()

        binding?.addToCartButton?.setOnClickListener { listener?.onAddToCart() }

        // Hidden first, so a compact strip or a missing cached address leaves no exclusivity
        // label.
        binding?.excludedText?.visibility = View.GONE
        if (isLargeWidget()) {
            // Canteen and cafeteria addresses show an exclusivity label
            val address = WorkAddressRepository.cachedAddress
            // With no cached address the label keeps the hidden state set above; address kinds
            // other than canteen or cafeteria clear it and hide it.
            if (address != null) {
                if (address.isCanteen() || address.isCafet()) {
                    binding?.excludedText?.text = "Exclu ${address.ecommerceDisplayTypeLabel}"
                    binding?.excludedText?.visibility = View.VISIBLE
                } else {
                    binding?.excludedText?.text = ""
                    binding?.excludedText?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * True for the full form; with no binding, the elvis default of false makes this true as well.
     */
    private fun isLargeWidget() : Boolean {
        return !(binding?.isCompact ?: false)
    }

    /**
     * Button look for a formula that is not yet complete; the background is replaced only when the
     * drawable resolves to non-null.
     */
    private fun applyIncompleteStyle() {
        binding?.addToCartButton?.setTextAppearance(R.style.addToCartTextIncomplete)
        ContextCompat.getDrawable(context, R.drawable.addToCartBackgroundIncomplete)?.let {
            binding?.addToCartButton?.background = it
        }
    }

    /**
     * Set by updateFormula from the formula type and read by updateItemImages to order the icons:
     * true puts the starter first, false or null puts the main first. A type matching neither
     * branch keeps the previous value.
     */
    var firstItemAsStarter:Boolean?= null
    private fun setFirstImageDefault() {
        binding?.firstItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.mainIconActive, null))
    }

    private fun setFirstImageSelected() {
        binding?.firstItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.starterIconActive, null))
    }

    private fun setSecondImageDefault() {
        binding?.secondItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.mainIconActive, null))
    }

    private fun setSecondImageSelected() {
        binding?.secondItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.starterIconActive, null))
    }

    private fun applyCompleteStyle() {
        binding?.addToCartButton?.setTextAppearance(R.style.addToCartTextComplete)
        ContextCompat.getDrawable(context, R.drawable.addToCartBackgroundComplete)?.let {
            binding?.addToCartButton?.background = it
        }
    }

    /**
     * Shows the extras line only for a total above 0.0; zero hides it, but the formatted text is
     * written either way.
     */
    private fun updateExtrasTotal(formula: Formula) {
        val totalExtras = formula.computeExtrasTotalPrice()
        binding?.extrasTotalText?.let { textView ->
            textView.visibility = if (totalExtras > 0.0) View.VISIBLE else View.GONE
            textView.text = textView.resources.getString(R.string.extrasTotalFormat, AppUtils.formatPrice(totalExtras))
        }
    }

    /**
     * A course with no product, or a product with no extra price, yields null text, which
     * isNullOrBlank treats as empty, so that price view is hidden.
     */
    private fun updateItemPrices(formula: Formula) {
        binding?.starterPriceText?.let { textView ->
            textView.text = formula.starter?.formulaExtraPrice?.let { AppUtils.formatPriceWithSign(it) }
            textView.visibility = if (textView.text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        binding?.mainPriceText?.let { textView ->
            textView.text = formula.main?.formulaExtraPrice?.let { AppUtils.formatPriceWithSign(it) }
            textView.visibility = if (textView.text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        binding?.dessertPriceText?.let { textView ->
            textView.text = formula.dessert?.formulaExtraPrice?.let { AppUtils.formatPriceWithSign(it) }
            textView.visibility = if (textView.text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Each slot gets the active icon when its course is chosen and the inactive one otherwise. For
     * example, with firstItemAsStarter false and only a main chosen: first slot main active,
     * second starter inactive, third dessert inactive.
     */
    private fun updateItemImages(formula: Formula) {
        if (firstItemAsStarter == true) {
            if (formula.starter != null) {
                binding?.firstItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.starterIconActive, null))
            } else {
                binding?.firstItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.starterIconInactive, null))
            }

            if (formula.main != null) {
                binding?.secondItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.mainIconActive, null))
            } else {
                binding?.secondItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.mainIconInactive, null))
            }

            if (formula.dessert != null) {
                binding?.thirdItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.dessertIconActive, null))
            } else {
                binding?.thirdItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.dessertIconInactive, null))
            }

        } else {
            if (formula.main != null) {
                binding?.firstItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.mainIconActive, null))
            } else {
                binding?.firstItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.mainIconInactive, null))
            }

            if (formula.starter != null) {
                binding?.secondItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.starterIconActive, null))
            } else {
                binding?.secondItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.starterIconInactive, null))
            }

            if (formula.dessert != null) {
                binding?.thirdItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.dessertIconActive, null))
            } else {
                binding?.thirdItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.dessertIconInactive, null))
            }
        }
    }

    /**
     * Always uses starter-main-dessert order whatever firstItemAsStarter holds, sets all three
     * icons inactive, and restores the incomplete button style.
     */
    fun resetItemImages() {
        binding?.firstItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.starterIconInactive, null))
        binding?.secondItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.mainIconInactive, null))
        binding?.thirdItemImage?.setImageDrawable(context.resources.getDrawable(R.drawable.dessertIconInactive, null))
        applyIncompleteStyle()
    }

    /**
     * By default this inflates the full details form and attaches it to this view; an override can
     * wrap an ImageStripBinding instead to get the compact strip.
     */
    open fun inflateBinding() {
        binding = Binding(DetailsFormBinding.inflate(LayoutInflater.from(context), this, true))
    }

    /**
     * Order matters: firstItemAsStarter is set in the type branch before updateItemImages reads
     * it, and the button style depends only on isComplete, not on the type.
     */
    fun updateFormula(formula: Formula) {
        Timber.Forest.d("====> updateFormula isLargeWidget=${isLargeWidget()} formula=$formula")

        binding?.nameText?.text = formula.name
        if (formula.type == FormulaType.STARTER_MAIN_DESSERT) {
            binding?.subtitleText?.text = "Une entrée, un plat et un dessert !"
            binding?.separatorImage?.visibility = View.VISIBLE
            binding?.separatorText?.visibility = View.GONE
            setFirstImageSelected()
            setSecondImageDefault()
            firstItemAsStarter = true
        } else if (formula.type == FormulaType.MAIN_STARTER_OR_DESSERT) {
            binding?.subtitleText?.text = "Entrée - plat ou plutôt plat - dessert ?"
            binding?.separatorImage?.visibility = View.INVISIBLE
            binding?.separatorText?.visibility = View.VISIBLE
            setFirstImageDefault()
            setSecondImageSelected()
            firstItemAsStarter = false
        } else {
            // Other types clear the subtitle but keep the separator visibility and
            // firstItemAsStarter from the previous call.
            binding?.subtitleText?.text = ""
        }

        // Modify the add to cart button depending on if the formula is complete or not
        if (formula.isComplete()) {
            applyCompleteStyle()
        } else {
            applyIncompleteStyle()
        }

        updateExtrasTotal(formula)
        updateItemImages(formula)
        updateItemPrices(formula)
    }
}
