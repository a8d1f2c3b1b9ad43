package app.cart

import com.renravia.labellevie.domain.entities.ProductItem

/**
 * Told what the stock check takes out of the cart: the products and the quantity removed from each.
 */
interface CartStockListener {
    fun onNoItemsToRemove()

    fun onItemsToRemove(items: List<ProductItem>)
}
