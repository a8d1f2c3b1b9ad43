/*
 * Fixed, non-stored category entries built from a CategoryType, each carrying a display label and
 * reporting -1 for both the id and the creator id.
 */
package com.renravia.labellevie.domain.entities.recipe

import category.CategoryType
import category.CategoryType.*

class RecipeCategoryRoot(
    private var categoryNameField: String = "",
    private var typeField: CategoryType
) : RecipeCategoryListItem {
    companion object {
        /**
         * Maps each known root type to its label. Any other type becomes an "Unknown" entry whose
         * type is UNKNOWN, so the type that was passed in is not kept.
         */
        fun factoryByType(type: CategoryType): RecipeCategoryRoot {
            return when(type) {
                ALL_RECIPES -> RecipeCategoryRoot("Toutes les recettes", ALL_RECIPES)
                BOUGHT_RECIPES -> RecipeCategoryRoot("Recettes déjà achetées", BOUGHT_RECIPES)
                ALL_RECIPE_CATEGORIES -> RecipeCategoryRoot("Toutes les listes", ALL_RECIPE_CATEGORIES)
                MY_RECIPES -> RecipeCategoryRoot("Mes recettes", MY_RECIPES)
                MY_RECIPE_CATEGORIES -> RecipeCategoryRoot("Mes listes", MY_RECIPE_CATEGORIES)
                else -> RecipeCategoryRoot("Unknown", UNKNOWN)
            }
        }
    }

    override val categoryName: String
        get() = categoryNameField
    override val categoryId: Int
        get() = -1
    override val categoryCreatorId: Int
        get() = -1
    override val type: CategoryType
        get() = typeField
}
