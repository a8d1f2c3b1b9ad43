/*
 * Holds one cart line in a stock check reply: product id, cart quantity, stock quantity and
 * selling name, each null when its key is missing.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiStockCartItem(@SerializedName("product_id") val id: String?,
                            @SerializedName("quantity") val cartQuantity: Int?,
                            @SerializedName("stock_quantity") val stockQuantity: Int?,
                            @SerializedName("selling_name") val name: String?)
