/*
 * Pairs a product id with a quantity, keyed "id" and "quantity".
 */
package com.renravia.labellevie.data.models.request

data class RecipeProduct(
    val id: Int,
    val quantity: Int
)
