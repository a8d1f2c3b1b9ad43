package com.renravia.labellevie.data.models.response

import serialization.JsonFieldName

/**
 * callToAction uses the key see_more; isEnabled is nullable, so null must be handled apart from
 * false.
 */
data class ApiPushBanner(
	val text: String?,
	@JsonFieldName("promo_code") val promoCode: String?,
	@JsonFieldName("is_enabled") val isEnabled: Boolean?,
	@JsonFieldName("left_image") val leftImage: String?,
	@JsonFieldName("background_color") val backgroundColor: String?,
	@JsonFieldName("see_more") val callToAction: ApiPushBannerCallToAction?
)
