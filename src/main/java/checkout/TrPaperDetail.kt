/*
 * Groups three nullable Double amounts: total, applied and to-credit.
 */
package checkout

data class TrPaperDetail(
    val totalTrAmount: Double?,
    val appliedAmount: Double?,
    val toCreditAmount: Double?
)
