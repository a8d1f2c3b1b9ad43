package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * This source is separate from each item's own source field.
 */
data class BuyBulkProductBody(
    @c_2("products_data")
    val products: List<BuyBulkItemBody>,
    val source : String? = null
)
