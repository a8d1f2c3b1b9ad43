/*
 * Wraps several bulk item entries under the key products_data, with one optional source for the
 * whole request.
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class BuyBulkProductBody(
    @SerializedName("products_data")
    val products: List<BuyBulkItemBody>,
    val source : String? = null
)
