/*
 * Groups the slots list, a delivery warning and canteen closure info, each of which may be null.
 */
package com.renravia.labellevie.data.entities

data class GetDeliverySlotsResponse(
    val deliveryWarning: DeliveryWarning?,
    val slotsList: List<DeliverySlot>?,
    val closedInfo: CanteenClosedInfo?
)
