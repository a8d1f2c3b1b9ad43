package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * isValid uses the key valid, minAmountCart uses min_amount_basket; all nullable.
 */
data class ApiPromoCodeCheck(
	val code: String?,
	val amount: Double?,
	val message: String?,
	@JsonFieldName("valid") val isValid: Boolean?,
	@JsonFieldName("min_amount_basket") val minAmountCart: Double?,
	val description: String?
)
