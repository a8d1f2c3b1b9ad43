/*
 * Gson model of one cart line; a non-empty formula content makes the cart mapper build a compound
 * dotted id.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiCartItem(
    val id: String?,
    val product: ApiProduct?,
    val quantity: Int?,
    val price: String?,
    @SerializedName("stock_status")
    val stockStatus: String?,
    @SerializedName("formula_content")
    val formulaContent : List<ApiFormulaContentProduct>?,
    @SerializedName("product_options")
    val productOption :ApiProductOption?=null
) {

    /**
     * A null list and an empty list both count as not a formula.
     */
    fun isFormula() = formulaContent!= null && formulaContent.isNotEmpty()
}
