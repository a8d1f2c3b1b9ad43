package com.renravia.labellevie.data.models.response

import json.JsonFieldName

/**
 * The JSON key "product" holds the product id, not a product object.
 */
data class ApiCartItemError(
    @JsonFieldName("product")
    val productId:String?,
    val error:String?
)
