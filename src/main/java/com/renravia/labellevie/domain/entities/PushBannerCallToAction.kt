/*
 * Pairs a call-to-action label with its url string.
 */
package com.renravia.labellevie.domain.entities

data class PushBannerCallToAction(
    val label: String,
    val url: String,
)
