package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Category ids are sent as given; duplicates and order are kept as passed.
 */
data class SaveRecipeInCategoriesBody(
    @c_2("lists")
    val recipeCategoryIds: List<Int>,
)
