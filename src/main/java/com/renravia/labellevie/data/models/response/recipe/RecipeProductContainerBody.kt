/*
 * Gson maps one recipe ingredient into this holder: an integer quantity, a fractional real
 * quantity and the nested product.
 */
package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName

data class RecipeProductContainerBody (
val id: Int?,
val quantity: Int?,
@SerializedName("real_quantity")
val realQuantity: Double?,
@SerializedName("product")
val product: RecipeProductBody?

)
