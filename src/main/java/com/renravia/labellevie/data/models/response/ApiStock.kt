/*
 * Groups stock-checked cart items into available, partially available and not available lists, and
 * each list defaults to null when not set.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiStock(val available: List<ApiStockCartItem>? = null,
                    @SerializedName("partially_available") val partiallyAvailable: List<ApiStockCartItem>? = null,
                    @SerializedName("not_available") val notAvailable: List<ApiStockCartItem>? = null)
