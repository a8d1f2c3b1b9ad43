package formula

/**
 * How a meal formula is composed: a starter, a main and a dessert, or a main with either a starter
 * or a dessert.
 */
enum class FormulaType {
    STARTER_MAIN_DESSERT,
    MAIN_STARTER_OR_DESSERT,
}

/**
 * Reads a category's formula_type; an unknown value gives null.
 */
fun String.toFormulaType(): FormulaType? =
    FormulaType.entries.firstOrNull { it.name.equals(this, ignoreCase = true) }
