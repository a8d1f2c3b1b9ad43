package com.renravia.labellevie.data.models.request

import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.domain.entities.ApiFormulaInfo

import com.google.gson.annotations.SerializedName as c_2

/**
 * productId is an Int tagged "id", unlike CartItemBody's String tagged "product".
 */
data class CartItemRecommendationBody(
    @c_2("id")
    val productId: Int,
    val quantity: Int,
    @c_2("formula_content")
    val formulaContent: List<ApiFormulaInfo>? = null,
    @c_2("product_options")
    val productOption: ApiProductOption? = null
)
