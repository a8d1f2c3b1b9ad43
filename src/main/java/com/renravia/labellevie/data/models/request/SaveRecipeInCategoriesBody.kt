/*
 * Sends recipeCategoryIds under the JSON key "lists" rather than under the property name.
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class SaveRecipeInCategoriesBody(
    @SerializedName("lists")
    val recipeCategoryIds: List<Int>,
)
