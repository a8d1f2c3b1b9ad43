package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * products defaults to null, so a body may carry no product list at all.
 */
data class CartProductsRecommendationBody(
    @c_2("products")
    val products: List<CartItemRecommendationBody>? = null,
)
