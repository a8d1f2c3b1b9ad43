package app.products3

import com.renravia.labellevie.domain.entities.Product

/**
 * What a product row's quantity buttons drive: cart adds and removes, and the row's waiting state
 * while a request runs.
 */
interface CartController {
    fun addProduct(product: Product, quantity: Int, completed: () -> Unit, failed: () -> Unit)

    fun removeProduct(product: Product, quantity: Int, completed: () -> Unit, failed: () -> Unit)

    fun onProductLoading(productId: String)

    fun onProductLoaded(productId: String)
}
