package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * productId is a Long here, unlike the String ids in the cart bodies.
 */
data class AddProductToProductListBody(
    @c_2("product_id")
    val productId: Long
)
