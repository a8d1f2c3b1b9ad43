/*
 * Maps an API response into a plain value of an optional title, message and delivery slot,
 * converting the slot to the app's DeliverySlot type.
 */
package com.renravia.labellevie.data.entities

import com.renravia.labellevie.data.apis.renravia.entities.ApiDeliverySlot
import com.renravia.labellevie.data.models.response.ApiCanteenClosedInfo

data class CanteenClosedInfo(
    val title: String? = null,
    val message: String? = null,
    val slot: DeliverySlot? = null
) {
    constructor(apiCanteenClosedInfo: ApiCanteenClosedInfo) : this(
        apiCanteenClosedInfo.title,
        apiCanteenClosedInfo.message,
        apiCanteenClosedInfo.slot?.let { DeliverySlot(it) }
    )
}
