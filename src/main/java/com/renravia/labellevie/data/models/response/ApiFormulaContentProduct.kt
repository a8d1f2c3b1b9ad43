package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable; quantity and formulaExtraPrice need a fallback before arithmetic.
 */
data class ApiFormulaContentProduct(
		val id: Int?,
		val formulaExtraPrice: Double?,
		val quantity: Int?,
		@c_2("selling_name")
		val name: String?,
		@c_2("thumbnail_url")
		val thumbnailUrl: String?,
		@c_2("hot")
		val isHot: Boolean?
)
