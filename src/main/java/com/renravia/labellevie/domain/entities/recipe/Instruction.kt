/*
 * One recipe instruction or title line, placed by order. isLast and persons stay mutable,
 * defaulting to false and null.
 */
package com.renravia.labellevie.domain.entities.recipe

import java.util.Date

data class Instruction(
    val id: Int,
    val recipeId: Int,
    val instruction: String,
    val order: Int,
    val isActive: Boolean,
    val isNumbered: Boolean,
    val isTitle: Boolean,
    val createdAt : Date,
    var isLast: Boolean = false,
    var persons: Int? = null,
)
