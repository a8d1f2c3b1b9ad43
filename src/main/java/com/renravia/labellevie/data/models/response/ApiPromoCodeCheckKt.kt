/*
 * Converts a promo code check response into checkout.PromoCodeCheck; Java sees it in class
 * ApiPromoCodeCheckKt.
 */
@file:JvmName("ApiPromoCodeCheckKt")

package com.renravia.labellevie.data.models.response

import checkout.PromoCodeCheck

/**
 * Passes values by position: a null code becomes "", a null amount or minAmountCart becomes 0.0,
 * and a null isValid becomes false, while message and description stay nullable.
 */
fun map(apiPromoCodeCheck: ApiPromoCodeCheck): PromoCodeCheck = PromoCodeCheck(
	apiPromoCodeCheck.code.orEmpty(),
	apiPromoCodeCheck.amount ?: 0.0,
	apiPromoCodeCheck.message,
	apiPromoCodeCheck.isValid ?: false,
	apiPromoCodeCheck.minAmountCart ?: 0.0,
	apiPromoCodeCheck.description
)
