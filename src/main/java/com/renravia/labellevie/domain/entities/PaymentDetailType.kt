/*
 * Describes a payment method parsed by Gson, with helpers classifying it by category and type.
 */
package com.renravia.labellevie.domain.entities

import com.google.gson.annotations.SerializedName

data class PaymentDetailType(
    @SerializedName("type_id")
    val typeId: Int,
    val type: String,
    @SerializedName("sub_type")
    val subType: String,
    val platform: String,
    val name: String,
    val category: String,
    @SerializedName("is_final")
    val isFinal: Boolean,
    @SerializedName("end_point")
    val endpoint: String
) {
    fun isTicketRestaurant() = category == "TR" || category == "TRD"
    /**
     * Category TRD without papertr type counts as card, TR with papertr as paper; TR with another
     * type is neither.
     */
    fun isCardTicketRestaurant() = category == "TRD" && type != "papertr"
    fun isPaperTicketRestaurant() = category == "TR" && type == "papertr"

    fun isSolnonor() = type == PaymentType.SOLNONOR.value.lowercase()
}
