package com.renravia.labellevie.data.models.request

import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.domain.entities.ApiFormulaInfo

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike BuyBulkItemBody, this has no checkStock or absolute field, and its optional fields
 * default to null.
 */
data class CartItemBody(
    @c_2("product")
    val productId: String,
    val quantity: Int,
    val source: String? = null,
    @c_2("formula_content")
    val formulaProductIds: List<ApiFormulaInfo>? = null,
    @c_2("product_options")
    val productOption: ApiProductOption? = null
)
