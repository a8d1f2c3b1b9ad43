package com.renravia.labellevie.data.models.request

import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.domain.entities.ApiFormulaInfo

import com.google.gson.annotations.SerializedName as c_2

/**
 * checkStock and absolute are var with defaults, so callers can change them after construction.
 */
data class BuyBulkItemBody(
    @c_2("product")
    val productId: String,
    val quantity: Int,
    @c_2("check_stock")
    var checkStock: Boolean = true,
    var absolute: Boolean = false,
    var source: String? = null,
    @c_2("formula_content")
    val formulaProductIds: List<ApiFormulaInfo>? = null,
    @c_2("product_options")
    val productOption: ApiProductOption? = null
)
