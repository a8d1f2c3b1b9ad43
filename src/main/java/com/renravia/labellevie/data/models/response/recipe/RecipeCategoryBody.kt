/*
 * Gson maps a recipe category, reading created_at into a Date and the user object into creator.
 */
package com.renravia.labellevie.data.models.response.recipe

import java.util.Date
import com.google.gson.annotations.SerializedName

data class RecipeCategoryBody(
    val id: Int,
    val name: String,
    @field:SerializedName("created_at")
    val dateCreated: Date,
    @field:SerializedName("user")
    val creator: CreatorBody?
)
