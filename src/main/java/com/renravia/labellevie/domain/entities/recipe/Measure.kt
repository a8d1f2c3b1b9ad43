/*
 * A named measure with unit and values. IngredientProduct uses its name as the needed-quantity
 * unit.
 */
package com.renravia.labellevie.domain.entities.recipe

data class Measure(
    val id: Int,
    val name: String,
    val unit: String,
    val value: Double,
    val defaultValue: Double,
)
