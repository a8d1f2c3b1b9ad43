/*
 * Author details attached to recipes and categories; the pseudo is optional.
 */
package com.renravia.labellevie.domain.entities.recipe

data class RecipeCreator(
    val id: Int,
    val firstname: String,
    val lastname: String,
    val pseudo: String?,
)
