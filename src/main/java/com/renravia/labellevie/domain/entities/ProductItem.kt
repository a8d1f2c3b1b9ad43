/*
 * Pairs a product with a quantity, which is not range-checked here.
 */
package com.renravia.labellevie.domain.entities

data class ProductItem(
    val product: Product,
    val quantity: Int
)
