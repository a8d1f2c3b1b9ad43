/*
 * Gson maps one recipe utensil entry, holding its own id, a separate utensil_id and an order
 * integer.
 */
package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName

data class UstensilBody (
val id: Int?,
@SerializedName("utensil_id")
val utensilId: Int?,
val name: String?,
@SerializedName("order")
val order: Int?
)
