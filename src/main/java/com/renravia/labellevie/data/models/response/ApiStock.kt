package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each list defaults to null rather than empty, so callers check for null.
 */
data class ApiStock(val available: List<ApiStockCartItem>? = null,
                    @c_2("partially_available") val partiallyAvailable: List<ApiStockCartItem>? = null,
                    @c_2("not_available") val notAvailable: List<ApiStockCartItem>? = null)
