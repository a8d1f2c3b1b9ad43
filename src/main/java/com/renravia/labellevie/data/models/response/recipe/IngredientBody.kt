package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable; product and products are separate fields, so either, both or neither
 * may be null.
 */
data class IngredientBody(
    val id: Int?,
    val name: String?,
    @c_2("add_to_cart")
    val addToCart: Int?,
    @c_2("measure")
    val measure: MeasureBody?,
    @c_2("measure_id")
    val measureId: Int?,
    @c_2("measure_name")
    val measureName: String?,
    val quantity: Double?,
    val product: RecipeProductContainerBody?,
    val products: List<RecipeProductContainerBody>?,
    @c_2("presets")
    val presets: PresetBody?

)
