package ui.promocodes

/**
 * Where a promo code is shown: in the cart, or as a page of the onboarding carousel.
 */
enum class PromoCodeMode {
    CART,
    CAROUSEL,
}
