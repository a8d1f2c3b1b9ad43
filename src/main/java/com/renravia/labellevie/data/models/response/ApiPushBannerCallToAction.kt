/*
 * Call-to-action label and url, nested in ApiPushBanner under "see_more".
 */
package com.renravia.labellevie.data.models.response

data class ApiPushBannerCallToAction(
	val label: String?,
	val url: String?
)
