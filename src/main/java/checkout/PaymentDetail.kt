/*
 * Pairs an amount and optional type with an optional TrPaperDetail.
 */
package checkout

data class PaymentDetail(
    val type: String?,
    val amount: Double,
    val trPaperDetail: TrPaperDetail?
)
