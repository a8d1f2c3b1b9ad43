/*
 * Wraps a required list of RecipeProduct entries under the JSON key "products".
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class RecipeProductsBody(
    @SerializedName("products")
    val products: List<RecipeProduct>
)
