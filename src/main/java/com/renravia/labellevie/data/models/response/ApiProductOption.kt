/*
 * Response option object carrying a single nullable hot flag.
 */
package com.renravia.labellevie.data.models.response

data class ApiProductOption(
	val hot: Boolean? = null
)
