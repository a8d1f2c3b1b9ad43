package com.renravia.labellevie.data.models.response.recipe

import java.util.Date
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only creator is nullable; id, name and dateCreated are declared non-null.
 */
data class RecipeCategoryBody(
    val id: Int,
    val name: String,
    @field:c_2("created_at")
    val dateCreated: Date,
    @field:c_2("user")
    val creator: CreatorBody?
)
