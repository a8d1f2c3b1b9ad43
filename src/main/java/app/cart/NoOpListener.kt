package app.cart

import app.delivery.data.DataResult

import com.renravia.labellevie.domain.entities.Product

/**
 * CartActions that ignores every call. onSuccess and onError are never invoked, so callers waiting
 * on them get no reply.
 */
class NoOpListener : CartActions {
    override fun updateLocalQuantity(productId: String, newLocalQuantity: Int) {
    }

    override fun addToCart(
        result: DataResult<*>,
        product: Product?,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        keepOpen: Boolean,
        position: Int
    ) {
    }

    override fun removeFromCart(
        result: DataResult<*>,
        product: Product?,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        keepOpen: Boolean,
    ) {
    }
}
