package provider

/**
 * One meal-voucher provider row: its code (e.g. "swile"), the page that starts its payment when
 * it has one, and its logo.
 */
data class ProviderItem(
    val code: String,
    val redirectUrl: String?,
    val iconRes: Int?,
)
