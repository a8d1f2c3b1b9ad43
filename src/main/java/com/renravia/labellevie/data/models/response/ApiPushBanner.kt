/*
 * Push banner response read by Gson, with mappers that turn it into the domain PushBanner. The
 * call to action is nested under the "see_more" key. ApiPushBanner.map replaces each null string
 * with an empty one and a null isEnabled with false. It calls ApiPushBannerCallToAction.map only
 * when the nested object is present.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName
import com.renravia.labellevie.domain.entities.PushBanner
import com.renravia.labellevie.domain.entities.PushBannerCallToAction

data class ApiPushBanner(
	val text: String?,
	@SerializedName("promo_code") val promoCode: String?,
	@SerializedName("is_enabled") val isEnabled: Boolean?,
	@SerializedName("left_image") val leftImage: String?,
	@SerializedName("background_color") val backgroundColor: String?,
	@SerializedName("see_more") val callToAction: ApiPushBannerCallToAction?
)

/**
 * callToAction stays null when it is absent, unlike the string fields, which become empty.
 */
fun ApiPushBanner.map(): PushBanner =
    PushBanner(
        backgroundColor = backgroundColor.orEmpty(),
        callToAction = callToAction?.map(),
        isEnabled = isEnabled ?: false,
        leftImage = leftImage.orEmpty(),
        promoCode = promoCode.orEmpty(),
        text = text.orEmpty()
    )

/**
 * A null label or url becomes an empty string.
 */
fun ApiPushBannerCallToAction.map(): PushBannerCallToAction =
    PushBannerCallToAction(
        label = label.orEmpty(),
        url = url.orEmpty()
    )
