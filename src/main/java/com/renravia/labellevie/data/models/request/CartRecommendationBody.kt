package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * cart is required, while its inner products list may still be null.
 */
data class CartRecommendationBody(
    @c_2("cart")
    val cart: CartProductsRecommendationBody
)
