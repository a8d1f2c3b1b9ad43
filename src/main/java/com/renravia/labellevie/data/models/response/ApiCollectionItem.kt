package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.models.response.recipe.RecipeBody
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so an item built with no arguments is still valid.
 */
data class ApiCollectionItem(
    val type: String? = null,
    @c_2("type_id")
    val typeId: String? = null,
    val recipe: RecipeBody? = null,
    val product: ApiProduct? = null,
    @c_2("category_id")
    val categoryId: String? = null,
    @c_2("category_name")
    val categoryName: String? = null,
    @c_2("is_last_category_item")
    val isLastCategoryItem: Boolean? = null)
