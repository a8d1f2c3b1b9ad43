/*
 * Request body holding an optional list of cart items, sent under "products".
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class CartProductsRecommendationBody(
    @SerializedName("products")
    val products: List<CartItemRecommendationBody>? = null,
)
