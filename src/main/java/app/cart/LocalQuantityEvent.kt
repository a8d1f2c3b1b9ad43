/*
 * Pairs a product id with its new locally held quantity.
 */
package app.cart

data class LocalQuantityEvent(
    val productId: String,
    val newLocalQuantity: Int
)
