/*
 * Gson model of an error for one cart product, read from the "product" field.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiCartItemError(
    @SerializedName("product")
    val productId:String?,
    val error:String?
)
