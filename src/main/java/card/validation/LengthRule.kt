package card.validation

/**
 * Length rule for the CVV.
 *
 * - [Exact] allows only one possible value.
 * - [Range] allows any value between two possible values.
 */
sealed class LengthRule {
    /**
     * As data classes, rules holding equal numbers compare equal.
     */
    data class Exact(val value: Int) : LengthRule()
    data class Range(val start: Int, val end: Int) : LengthRule()
}
