/*
 * Builds a delivery warning from the API object's title and text fields plus a product list that
 * the caller passes in separately.
 */
package com.renravia.labellevie.data.entities

import com.renravia.labellevie.data.apis.renravia.entities.ApiDeliveryWarning
import com.renravia.labellevie.domain.entities.Product

data class DeliveryWarning(
    val products: List<Product>?,
    val text1: String?,
    val text2: String?,
    val text3: String?,
    val textConfirm: String?,
    val title: String?,
    val titleConfirm: String?
) {
    /**
     * Products is the second parameter here but the first in the primary constructor, so the call
     * reorders it.
     */
    constructor(apiDeliveryWarning: ApiDeliveryWarning, products: List<Product>?) : this(
        products,
        apiDeliveryWarning.text1,
        apiDeliveryWarning.text2,
        apiDeliveryWarning.text3,
        apiDeliveryWarning.textConfirm,
        apiDeliveryWarning.title,
        apiDeliveryWarning.titleConfirm,
    )
}
