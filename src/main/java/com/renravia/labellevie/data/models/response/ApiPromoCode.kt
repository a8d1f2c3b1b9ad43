/*
 * Promo code display fields, all nullable; highlightedText maps from the "highlighted_text" key.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiPromoCode(
	val emoji: String?,
	val code: String?,
    val text: String?,
    val header: String?,
    @SerializedName("highlighted_text") val highlightedText: String?
)
