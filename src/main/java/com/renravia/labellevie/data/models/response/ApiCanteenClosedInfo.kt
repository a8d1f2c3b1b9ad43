/*
 * Describes a closed canteen with a title, a message and an ApiDeliverySlot; each field may be
 * null.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.apis.renravia.entities.ApiDeliverySlot

data class ApiCanteenClosedInfo(
    val title: String? = null,
    val message: String? = null,
    val slot: ApiDeliverySlot? = null
)
