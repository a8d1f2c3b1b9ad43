package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable so a partial response still builds; map() in ApiShippingTimeKt swaps
 * missing numbers and flags for defaults instead of failing.
 */
data class ApiShippingTime(val text: String?,
                           val value: Long?,
                           @c_2("max_delivery_time") val maxDeliveryTime: Long?,
                           @c_2("tranquility_allowed") val isOptionTranquilityAllowed: Boolean?,
                           @c_2("fee") val shippingFee: Double?,
                           @c_2("min_paid_fee") val paidShippingFrom: Double?,
                           @c_2("min_free_fee") val freeShippingFrom: Double?,
                           @c_2("extra_fee") val extraFee: Double?,
                           @c_2("key") val key: String?,
                           @c_2("is_speed") val isSpeed: Boolean?,
                           @c_2("info1") val info1: String?,
                           @c_2("info2") val info2: String?,
                           @c_2("description") val description: String?,
                           @c_2("short_text") val shortText: String?,
                           @c_2("pickup_text") val pickupText: String?)
