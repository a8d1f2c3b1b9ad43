/*
 * Describes a push banner; only the call to action is nullable and reassignable.
 */
package com.renravia.labellevie.domain.entities

data class PushBanner(
    val backgroundColor: String,
    var callToAction: PushBannerCallToAction?,
    val isEnabled: Boolean,
    val leftImage: String,
    val promoCode: String,
    val text: String,
)
