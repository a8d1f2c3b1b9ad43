/*
 * Builds a placeholder category with id -1, a blank name, the current creation time and no
 * creator.
 */
@file:JvmName("RecipeCategoryKt")

package com.renravia.labellevie.domain.entities.recipe

import java.util.Date

fun emptyRecipeCategory() : RecipeCategory {
    return RecipeCategory(
        id = -1,
        name = "",
        dateCreated = Date(),
        creator = null,
    )
}
