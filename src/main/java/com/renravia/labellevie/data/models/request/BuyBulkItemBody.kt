/*
 * Describes one product entry in a bulk buy request, with quantity, stock-check and absolute
 * flags, and optional source, formula content and product options.
 */
package com.renravia.labellevie.data.models.request

import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.domain.entities.ApiFormulaInfo

import com.google.gson.annotations.SerializedName

data class BuyBulkItemBody(
    @SerializedName("product")
    val productId: String,
    val quantity: Int,
    @SerializedName("check_stock")
    var checkStock: Boolean = true,
    var absolute: Boolean = false,
    var source: String? = null,
    @SerializedName("formula_content")
    val formulaProductIds: List<ApiFormulaInfo>? = null,
    @SerializedName("product_options")
    val productOption: ApiProductOption? = null
)
