/*
 * Gson model for one collection entry, which may carry a recipe or a product; SerializedName maps
 * the snake_case keys, and absent keys stay null.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.models.response.recipe.RecipeBody
import com.google.gson.annotations.SerializedName

data class ApiCollectionItem(
    val type: String? = null,
    @SerializedName("type_id")
    val typeId: String? = null,
    val recipe: RecipeBody? = null,
    val product: ApiProduct? = null,
    @SerializedName("category_id")
    val categoryId: String? = null,
    @SerializedName("category_name")
    val categoryName: String? = null,
    @SerializedName("is_last_category_item")
    val isLastCategoryItem: Boolean? = null)
