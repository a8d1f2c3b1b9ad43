/*
 * Gson maps one recipe instruction step here; isActive, notNumbered and isTitle arrive as Ints,
 * and createdAt parses only when the JSON string matches the Gson instance's date format.
 */
package com.renravia.labellevie.data.models.response.recipe

import java.util.Date
import com.google.gson.annotations.SerializedName

data class InstructionBody(
    val id: Int?,
    @SerializedName("recipe_id")
    val recipeId: Int?,
    val instruction: String?,
    val order: Int?,
    @SerializedName("is_active")
    val isActive: Int?,
    @SerializedName("created_at")
    val createdAt: Date?,
    @SerializedName("not_numbered")
    val notNumbered: Int?,
    @SerializedName("is_title")
    val isTitle: Int?,
    @SerializedName("original_id")
    val originalId: Int?,
    val persons: Int?
)
