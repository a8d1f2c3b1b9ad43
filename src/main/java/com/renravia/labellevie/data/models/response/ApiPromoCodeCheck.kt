/*
 * Result of checking a promo code; Gson fills isValid from "valid" and minAmountCart from
 * "min_amount_basket".
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiPromoCodeCheck(
	val code: String?,
	val amount: Double?,
	val message: String?,
	@SerializedName("valid") val isValid: Boolean?,
	@SerializedName("min_amount_basket") val minAmountCart: Double?,
	val description: String?
)
