/*
 * Nests a required CartProductsRecommendationBody under the JSON key "cart".
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class CartRecommendationBody(
    @SerializedName("cart")
    val cart: CartProductsRecommendationBody
)
