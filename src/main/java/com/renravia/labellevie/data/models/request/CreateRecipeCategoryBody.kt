package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body holding only the name of the new recipe category.
 */
data class CreateRecipeCategoryBody(
    @c_2("name") val name: String,
)
