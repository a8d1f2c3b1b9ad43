/*
 * Request body naming a product to add to a product list, sent under the JSON key product_id.
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class AddProductToProductListBody(
    @SerializedName("product_id")
    val productId: Long
)
