package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as JsonFieldName

data class ApiCartItem(
    val id: String?,
    val product: ApiProduct?,
    val quantity: Int?,
    val price: String?,
    @JsonFieldName("stock_status")
    val stockStatus: String?,
    @JsonFieldName("formula_content")
    val formulaContent : List<ApiFormulaContentProduct>?,
    @JsonFieldName("product_options")
    val productOption :ApiProductOption?=null
) {

    /**
     * True only for a non-null, non-empty formulaContent; an empty list means not a formula.
     */
    fun isFormula() = formulaContent!= null && formulaContent.isNotEmpty()
}
