/*
 * Gson maps one recipe ingredient here; every field is nullable, so absent JSON keys stay null,
 * and product data may arrive singly or as a products list.
 */
package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName

data class IngredientBody(
    val id: Int?,
    val name: String?,
    @SerializedName("add_to_cart")
    val addToCart: Int?,
    @SerializedName("measure")
    val measure: MeasureBody?,
    @SerializedName("measure_id")
    val measureId: Int?,
    @SerializedName("measure_name")
    val measureName: String?,
    val quantity: Double?,
    val product: RecipeProductContainerBody?,
    val products: List<RecipeProductContainerBody>?,
    @SerializedName("presets")
    val presets: PresetBody?

)
