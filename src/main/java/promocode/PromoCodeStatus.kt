package promocode

/**
 * Where a member stands with one code of an onboarding promo list.
 */
enum class PromoCodeStatus {
    AVAILABLE,
    USED,
    MISSED
}
