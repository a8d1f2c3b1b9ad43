/*
 * Fills a grid of up to three FormulaItemView slots from a product list, and shows each filled
 * slot together with its two dividers. Each product is placed by its position in the list: indexes
 * 0, 1 and 2 fill the first, second and third slot. Products past index 2 are ignored. Slots that
 * get no product keep whatever visibility the layout or an earlier call left them with.
 */
package com.renravia.labellevie.ui.components.productItem.formula

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.FormulaGridBinding
import com.renravia.labellevie.domain.entities.Product

class FormulaItemsView (context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val binding =
        FormulaGridBinding.inflate(LayoutInflater.from(context), this, true)

    fun setFormulaContent(products: List<Product>) {
        products.forEach { product ->
            var firstItem = false
            var secondItem = false
            var thirdItem = false
            // indexOf returns the index of the first equal element, so a product equal to an
            // earlier one refills that earlier slot instead of its own.
            when (products.indexOf(product)) {
                0 -> {
                    firstItem = true
                }
                1 -> {
                    secondItem = true
                }
                2 -> {
                    thirdItem = true
                }
            }

            if (firstItem) {
                binding.dividerOne.visibility = View.VISIBLE
                binding.dividerTwo.visibility = View.VISIBLE
                binding.formulaOne.visibility = View.VISIBLE
                binding.formulaOne.setProduct(product)
            }

            if (secondItem) {
                binding.dividerThree.visibility = View.VISIBLE
                binding.dividerFour.visibility = View.VISIBLE
                binding.formulaTwo.visibility = View.VISIBLE
                binding.formulaTwo.setProduct(product)
            }

            if (thirdItem) {
                binding.dividerFive.visibility = View.VISIBLE
                binding.dividerSix.visibility = View.VISIBLE
                binding.formulaThree.visibility = View.VISIBLE
                binding.formulaThree.setProduct(product)
            }
        }
    }
}
