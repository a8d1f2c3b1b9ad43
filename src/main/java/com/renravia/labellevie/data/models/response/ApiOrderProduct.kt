package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

/**
 * Represents a product line inside an order.
 */
data class ApiOrderProduct(
    @field:SerializedName("product_id") val productId: String?,
    @field:SerializedName("selling_name") val name: String?,
    val quantity: Double?,
    @field:SerializedName("total_ttc") val amount: Double?,
    @field:SerializedName("unit_ttc") val unitPrice: Double?,
    @field:SerializedName("vat_rate") val vat: Double?,
    @field:SerializedName("thumb") val image: String?,
    @field:SerializedName("quantity_bought") val quantityBought: Int?
)
