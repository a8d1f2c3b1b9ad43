package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName as c_2

/**
 * quantity is whole, realQuantity may be fractional; product may be null.
 */
data class RecipeProductContainerBody (
val id: Int?,
val quantity: Int?,
@c_2("real_quantity")
val realQuantity: Double?,
@c_2("product")
val product: RecipeProductBody?

)
