/*
 * Models a recipe ingredient with its candidate products, and renders the chosen product's needed
 * quantity with its unit. The selected product starts out as the primary product. When salesUnit
 * finds that product not yet linked to an ingredient, it links it to this one and runs its remains
 * computation before formatting.
 */
package com.renravia.labellevie.domain.entities.recipe

import com.renravia.labellevie.domain.entities.Preset

import java.text.DecimalFormat

data class Ingredient(
        val id: Int,
        val name: String,
        val addToCart: Boolean,
        val measure: Measure?,
        val measureId: Int,
        val measureName: String,
        val quantity: Double,
        val product: IngredientProduct?,
        val products: List<IngredientProduct>?,
        val preset: Preset?
) {

    var isLast: Boolean = false
    var selectedProduct: IngredientProduct?

    init {
        selectedProduct = product
    }

    // Common fractions are shown as their single-character symbols
    fun recipeValue(): String {
        // Other amounts go through DecimalFormat with at most two decimals, so 1.333 shows as
        // "1.33" and 2.0 as "2".
        return when (product?.quantityNeeded ?: 0) {
            0.25 -> "¼"
            0.5 -> "½"
            0.75 -> "¾"
            else -> DecimalFormat("#.##").format(product?.quantityNeeded ?: 0)
        }
    }

    fun salesUnit(): String {
        val value = product ?: return ""
        // Link the product back to this ingredient before reading its unit
        value.ingredient ?: run {
            value.ingredient = this
            value.computeRemains()
        }
        return "${recipeValue()} ${product?.quantityNeededUnit}"
    }
}
