package app.cart

import app.delivery.data.DataResult
import checkout.Cart
import com.renravia.labellevie.domain.entities.Product

/**
 * Receives what CartManager reconciles: a product's new local quantity and the results of the cart
 * requests it sends again.
 */
interface CartActions {
    fun onItemQuantityChanged(productId: String, quantity: Int)

    fun onCartResult(
        result: DataResult<Cart>,
        product: Product?,
        noStockCallback: () -> Unit,
        outOfStockCallback: () -> Unit,
        removeItemFromTheWaitingQueue: Boolean,
        qtyUpdated: Int
    )

    fun onItemResult(
        result: DataResult<Cart>,
        product: Product?,
        noStockCallback: () -> Unit,
        outOfStockCallback: () -> Unit,
        removeItemFromTheWaitingQueue: Boolean
    )
}
