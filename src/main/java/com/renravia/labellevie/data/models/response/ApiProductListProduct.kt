/*
 * Product-list entry read by Gson; its id comes from the JSON key "product_id".
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiProductListProduct(
	@SerializedName("product_id") val productId: String? = null,
	val quantity: Int? = null,
	val order: Int? = null
)
