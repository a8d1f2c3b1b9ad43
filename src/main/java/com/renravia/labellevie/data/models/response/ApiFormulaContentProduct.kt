/*
 * Gson model of a product inside a formula; id, formulaExtraPrice and quantity have no
 * SerializedName, so their JSON keys match the property names.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiFormulaContentProduct(
		val id: Int?,
		val formulaExtraPrice: Double?,
		val quantity: Int?,
		@SerializedName("selling_name")
		val name: String?,
		@SerializedName("thumbnail_url")
		val thumbnailUrl: String?,
		@SerializedName("hot")
		val isHot: Boolean?
)
