/*
 * Wraps a product list, which defaults to empty if not passed.
 */
package com.renravia.labellevie.data.models.response

data class ApiProducts(
	val products: List<ApiProduct> = emptyList()
)
