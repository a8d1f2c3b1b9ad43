package com.renravia.labellevie.ui.components.productItem.formula

import com.renravia.labellevie.domain.entities.Product

/**
 * Told when a product is chosen for the formula being composed, so the other choices of its
 * course are cleared.
 */
interface FormulaListener {
    fun onCategoryFormulaItemSelected(product: Product)
}
