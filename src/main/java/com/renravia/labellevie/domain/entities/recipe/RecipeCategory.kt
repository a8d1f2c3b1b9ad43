/*
 * Stored recipe category, adapted to the shared list-item interface with a fixed recipe-category
 * type.
 */
package com.renravia.labellevie.domain.entities.recipe

import category.CategoryType
import java.util.Date

data class RecipeCategory(
    val id: Int,
    val name: String,
    val dateCreated: Date,
    val creator : RecipeCreator?
): RecipeCategoryListItem {
    override val categoryName: String
        get() = name
    override val categoryId: Int
        get() = id
    override val type: CategoryType
        get() = CategoryType.RECIPE_CATEGORY
    /**
     * A category without a creator reports -1 here instead of null.
     */
    override val categoryCreatorId: Int
        get() = creator?.id ?: -1
}
