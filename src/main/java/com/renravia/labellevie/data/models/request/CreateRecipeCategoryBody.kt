/*
 * Request body that carries only a recipe category name, sent as "name".
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class CreateRecipeCategoryBody(
    @SerializedName("name") val name: String,
)
