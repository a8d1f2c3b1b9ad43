/*
 * Request body for adding a recommended item to the cart, with a quantity, optional formula
 * content and optional product options.
 */
package com.renravia.labellevie.data.models.request

import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.domain.entities.ApiFormulaInfo

import com.google.gson.annotations.SerializedName

data class CartItemRecommendationBody(
    @SerializedName("id")
    val productId: Int,
    val quantity: Int,
    @SerializedName("formula_content")
    val formulaContent: List<ApiFormulaInfo>? = null,
    @SerializedName("product_options")
    val productOption: ApiProductOption? = null
)
