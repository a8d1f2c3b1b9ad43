package com.renravia.labellevie.data.models.response.recipe

import java.util.Date
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, order and createdAt included, so sorting or date handling must allow
 * for null.
 */
data class InstructionBody(
    val id: Int?,
    @c_2("recipe_id")
    val recipeId: Int?,
    val instruction: String?,
    val order: Int?,
    @c_2("is_active")
    val isActive: Int?,
    @c_2("created_at")
    val createdAt: Date?,
    @c_2("not_numbered")
    val notNumbered: Int?,
    @c_2("is_title")
    val isTitle: Int?,
    @c_2("original_id")
    val originalId: Int?,
    val persons: Int?
)
