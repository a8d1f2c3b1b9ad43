/*
 * Holds one shipping slot as read from a JSON response by Gson. Every property is nullable, so a
 * missing key leaves null instead of failing, and the mapper in ApiShippingTimeKt replaces most of
 * those nulls with defaults.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

/**
 * text and value have no annotation, so Gson matches them by their own property names. The other
 * keys are renamed; for example, min_free_fee lands in freeShippingFrom and min_paid_fee lands in
 * paidShippingFrom.
 */
data class ApiShippingTime(val text: String?,
                           val value: Long?,
                           @SerializedName("max_delivery_time") val maxDeliveryTime: Long?,
                           @SerializedName("tranquility_allowed") val isOptionTranquilityAllowed: Boolean?,
                           @SerializedName("fee") val shippingFee: Double?,
                           @SerializedName("min_paid_fee") val paidShippingFrom: Double?,
                           @SerializedName("min_free_fee") val freeShippingFrom: Double?,
                           @SerializedName("extra_fee") val extraFee: Double?,
                           @SerializedName("key") val key: String?,
                           @SerializedName("is_speed") val isSpeed: Boolean?,
                           @SerializedName("info1") val info1: String?,
                           @SerializedName("info2") val info2: String?,
                           @SerializedName("description") val description: String?,
                           @SerializedName("short_text") val shortText: String?,
                           @SerializedName("pickup_text") val pickupText: String?)
