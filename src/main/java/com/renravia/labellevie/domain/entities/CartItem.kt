package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.data.repositories.ConfigRepository
import java.math.BigDecimal

data class CartItem(
    val id: String,
    var price: BigDecimal,
    var stockStatus: String,
    var product: Product?,
    var quantity: Int,
) {
    /**
     * Declared in the body, so source and localQuantity are left out of equals, hashCode, copy and
     * toString.
     */
    var source: String? = null
    var localQuantity: Int = quantity

    // Without a price of its own, the item is priced from the product's pack price (plus formula extras) times the local quantity
    val localPrice: BigDecimal get() {

        // Compared by value, so a price of 0.00 also counts as not set.
        val priceIsNotSet = price.signum() == 0
        val productPackPriceIsSet = (product?.packPrice?.signum() ?: 0) != 0
        if(priceIsNotSet && productPackPriceIsSet) {
            var priceToUse = product!!.packPrice
            if(product!!.isFormula) {
                priceToUse = priceToUse.add(BigDecimal(product!!.computeExtrasTotalPrice().toString()))
            }
            // Example: pack price 2.50 with 1.00 of extras at local quantity 2 gives 7.00.
            return (priceToUse * BigDecimal(localQuantity.toString())) ?: BigDecimal(0)
        }
        return price
    }
    val isUstensil get() = id == ConfigRepository.ustensilProductId

    /** The item's status and amount as the payment check reads them: its stock status and price. */
    val status: String get() = stockStatus
    val amount: Double get() = price.toDouble()

    /**
     * Ids must match or this throws; source is never copied, and this same instance is updated and
     * returned.
     */
    fun mergeWith(cartItem: CartItem, preserveLocalQuantity: Boolean = false): CartItem {
        if(id != cartItem.id) {
            throw IllegalStateException("cannot merge cartItem id=${id} with cartItem.id=${cartItem.id}")
        }
        this.price = cartItem.price
        this.stockStatus = cartItem.stockStatus
        this.quantity = cartItem.quantity
        this.product = cartItem.product
        if(!preserveLocalQuantity) {
            this.localQuantity = cartItem.localQuantity
        }
        return this
    }

    companion object {
        fun newEmptyItem(
            id: String = "",
            price: BigDecimal = BigDecimal(0),
            stockStatus: String = "",
            product: Product? = null,
            quantity: Int = 0,
            source: String? = null,
            ): CartItem {
            val emptyItem = CartItem(
                id, price,
                stockStatus, product, quantity,
            )
            emptyItem.source = source
            return emptyItem
        }
    }
}
