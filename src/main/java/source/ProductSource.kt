package source

/**
 * Where in the app a product was added to or removed from the cart.
 */
enum class ProductSource(val key: String) {
    CART("cart"),
    FORMULA_UPSELL("formula_upsell"),
}
