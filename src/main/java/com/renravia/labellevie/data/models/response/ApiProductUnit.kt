/*
 * Product unit from a response, with id, name and notation all nullable.
 */
package com.renravia.labellevie.data.models.response

data class ApiProductUnit(
	val id: String?,
	val name: String?,
	val notation: String?
)
