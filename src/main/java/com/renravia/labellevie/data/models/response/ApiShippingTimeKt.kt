/*
 * Maps parsed shipping slots to domain ShippingTime objects. The list overload applies the
 * single-item overload to each element in order, so an empty list gives an empty list.
 */
@file:JvmName("ApiShippingTimeKt")

package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.ShippingTime

fun map(apiShippingTimes: List<ApiShippingTime>): List<ShippingTime> {
    return apiShippingTimes.map { map(it) }
}

fun map(apiShippingTime: ApiShippingTime): ShippingTime {
    // A null text becomes "", and a null value or maxDeliveryTime becomes -1. Null flags become
    // false and null fees become 0.0, while key and the remaining texts pass through unchanged,
    // null included.
    return ShippingTime(apiShippingTime.text ?: "",
            apiShippingTime.value ?: -1,
            apiShippingTime.maxDeliveryTime ?: -1,
            apiShippingTime.isOptionTranquilityAllowed ?: false,
            apiShippingTime.shippingFee ?: 0.0,
            apiShippingTime.paidShippingFrom ?: 0.0,
            apiShippingTime.freeShippingFrom ?: 0.0,
            apiShippingTime.extraFee ?: 0.0,
            apiShippingTime.key,
            apiShippingTime.isSpeed ?: false,
            apiShippingTime.info1,
            apiShippingTime.info2,
            apiShippingTime.description,
            apiShippingTime.shortText,
            apiShippingTime.pickupText)
}
