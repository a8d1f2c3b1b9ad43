package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Represents a product line inside an order.
 */
data class ApiOrderProduct(
    @field:JsonFieldName("product_id") val productId: String?,
    @field:JsonFieldName("selling_name") val name: String?,
    val quantity: Double?,
    @field:JsonFieldName("total_ttc") val amount: Double?,
    @field:JsonFieldName("unit_ttc") val unitPrice: Double?,
    @field:JsonFieldName("vat_rate") val vat: Double?,
    @field:JsonFieldName("thumb") val image: String?,
    @field:JsonFieldName("quantity_bought") val quantityBought: Int?
)
