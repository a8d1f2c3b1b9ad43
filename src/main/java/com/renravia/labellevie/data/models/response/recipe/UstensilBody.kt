package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so sorting by order must handle null.
 */
data class UstensilBody (
val id: Int?,
@c_2("utensil_id")
val utensilId: Int?,
val name: String?,
@c_2("order")
val order: Int?
)
