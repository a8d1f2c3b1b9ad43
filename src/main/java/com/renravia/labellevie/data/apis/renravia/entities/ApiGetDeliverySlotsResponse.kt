/*
 * Delivery slots reply holding an optional warning, slot list and closed-canteen details, all
 * nullable.
 */
package com.renravia.labellevie.data.apis.renravia.entities

import com.renravia.labellevie.data.models.response.ApiCanteenClosedInfo

data class ApiGetDeliverySlotsResponse(
        val deliveryWarning: ApiDeliveryWarning?,
        val slotsList: List<ApiDeliverySlot>?,
        val closedInfo: ApiCanteenClosedInfo?
)
