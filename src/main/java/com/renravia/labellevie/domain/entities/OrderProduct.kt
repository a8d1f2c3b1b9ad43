/*
 * Models one product line of an order, convertible into a Product.
 */
package com.renravia.labellevie.domain.entities

import java.math.BigDecimal

data class OrderProduct(
    val id: String,
    val name: String,
    val quantity: Double,
    val amount: BigDecimal,
    val picture: String,
    val quantityBought: Int
){
    /**
     * Declared in the body, so equals, hashCode and copy ignore these counters.
     */
    var addToCartQuantity = 0
    var stockQuantity = 0

    fun toProduct(): Product{
        return Product(
            _id = id,
            name= name,
            price = amount,
            image = picture
        )
    }
}
