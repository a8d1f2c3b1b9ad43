/*
 * Common view that lets lists mix stored categories and fixed root entries.
 */
package com.renravia.labellevie.domain.entities.recipe

import category.CategoryType

interface RecipeCategoryListItem {
    val categoryName : String
    val categoryId : Int
    val categoryCreatorId: Int
    val type : CategoryType
}
