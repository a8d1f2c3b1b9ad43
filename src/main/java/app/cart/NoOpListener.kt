/*
 * Implements CartActions with empty bodies, for use wherever a listener is required but no
 * reaction to quantity changes or cart results is wanted.
 */
package app.cart

import app.delivery.data.DataResult
import checkout.Cart

import com.renravia.labellevie.domain.entities.Product

class NoOpListener : CartActions {
    override fun onItemQuantityChanged(productId: String, newLocalQuantity: Int) {
    }

    override fun onCartResult(
        result: DataResult<Cart>,
        product: Product?,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        keepOpen: Boolean,
        position: Int
    ) {
    }

    override fun onItemResult(
        result: DataResult<Cart>,
        product: Product?,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        keepOpen: Boolean,
    ) {
    }
}
