/*
 * Utensil entry of a recipe, holding two separate ids and a sort order.
 */
package com.renravia.labellevie.domain.entities.recipe

data class Ustensil(val id: Int, val utensilId: Int, val name: String, val order: Int)
