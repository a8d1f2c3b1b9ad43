package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field, including id, may be null and needs checking before use.
 */
data class ApiStockCartItem(@c_2("product_id") val id: String?,
                            @c_2("quantity") val cartQuantity: Int?,
                            @c_2("stock_quantity") val stockQuantity: Int?,
                            @c_2("selling_name") val name: String?)
