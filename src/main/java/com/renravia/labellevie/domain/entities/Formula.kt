/*
 * Describes a meal formula with a base price and optional starter, main and dessert products.
 * Totals add each chosen product's extra charge to the base price, and completeness depends on the
 * formula type.
 */
package com.renravia.labellevie.domain.entities

import formula.FormulaType

data class Formula(
    val id: String,
    val name: String,
    val type: FormulaType,
    var price: Double = 0.0,
    var starter: Product? = null,
    var main: Product? = null,
    var dessert: Product? = null,
    var picture: String? = null
) {
    /**
     * A course that is not set adds 0.0; for example, a main at 1.5 and a dessert at 0.5 give 2.0.
     */
    fun computeExtrasTotalPrice() = (starter?.formulaExtraPrice ?: 0.0) +
            (main?.formulaExtraPrice ?: 0.0) +
            (dessert?.formulaExtraPrice ?: 0.0)

    fun computeTotalPriceWithExtras() = price + computeExtrasTotalPrice()

    fun isComplete() = when (type) {
        FormulaType.STARTER_MAIN_DESSERT -> starter != null && main != null && dessert != null
        // Needs a main plus at least one of starter or dessert; every other type is never
        // complete.
        FormulaType.MAIN_STARTER_OR_DESSERT -> main != null && (starter != null || dessert != null)
        else -> false
    }

    override fun toString() =
        "Formula(id='$id', name='$name', type=$type, price=$price, " +
                "starter=${starter?.id}-${starter?.name} hot:${starter?.isHotChoice}, " +
                "main=${main?.id}-${main?.name} hot:${main?.isHotChoice}, " +
                "dessert=${dessert?.id}-${dessert?.name} hot:${dessert?.isHotChoice}, " +
                "picture=$picture)"
}
