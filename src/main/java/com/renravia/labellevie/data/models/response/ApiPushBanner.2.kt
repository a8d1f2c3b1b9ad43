package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.PushBanner
import com.renravia.labellevie.domain.entities.PushBannerCallToAction

/**
 * Missing text fields become empty strings and a missing isEnabled becomes false; only
 * callToAction can stay null.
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
