/*
 * Immutable value holder for an identified, named list of products plus an order number; every
 * field is nullable and defaults to null.
 */
package com.renravia.labellevie.data.models.response

data class ApiProductList(val id: String? = null,
                          val name: String? = null,
                          val order: Int? = null,
                          val products: List<ApiProductListProduct>? = null)
