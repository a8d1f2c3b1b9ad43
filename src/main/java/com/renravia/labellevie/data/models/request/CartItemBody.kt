/*
 * Request body for a single cart item: product id, quantity and an optional source, formula
 * content and product options.
 */
package com.renravia.labellevie.data.models.request

import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.domain.entities.ApiFormulaInfo

import com.google.gson.annotations.SerializedName

data class CartItemBody(
    @SerializedName("product")
    val productId: String,
    val quantity: Int,
    val source: String? = null,
    @SerializedName("formula_content")
    val formulaProductIds: List<ApiFormulaInfo>? = null,
    @SerializedName("product_options")
    val productOption: ApiProductOption? = null
)
