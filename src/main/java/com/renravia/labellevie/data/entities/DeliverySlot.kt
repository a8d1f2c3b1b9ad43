/*
 * Mirrors the API delivery slot field for field as nullable values, offers fee and key checks, and
 * round-trips through Gson JSON. Because addressId and canteenId are declared in the body, equals,
 * hashCode, copy and toString ignore them, while Gson still writes and reads them.
 */
package com.renravia.labellevie.data.entities

import json.GsonProvider
import com.renravia.labellevie.data.apis.renravia.entities.ApiDeliverySlot

data class DeliverySlot(
    val extraFee: Double?,
    val fee: Double?,
    val info1: Int?,
    val info2: Int?,
    val isCanteen: Boolean?,
    val isSpeed: Boolean?,
    val key: String?,
    val maxDeliveryTime: Long?,
    val maxOrdersCount: Int?,
    val minFreeFee: Double?,
    val minPaidFee: Double?,
    val text: String?,
    val tranquilityAllowed: Boolean?,
    val value: Long?,
    val pickupInfo: String?,
    val pickupText: String?,
    val shortText: String?
) {

    constructor(apiDeliverySlot: ApiDeliverySlot) : this(
        apiDeliverySlot.extraFee,
        apiDeliverySlot.fee,
        apiDeliverySlot.info1,
        apiDeliverySlot.info2,
        apiDeliverySlot.isCanteen,
        apiDeliverySlot.isSpeed,
        apiDeliverySlot.key,
        apiDeliverySlot.maxDeliveryTime,
        apiDeliverySlot.maxOrdersCount,
        apiDeliverySlot.minFreeFee,
        apiDeliverySlot.minPaidFee,
        apiDeliverySlot.text,
        apiDeliverySlot.tranquilityAllowed,
        apiDeliverySlot.value,
        apiDeliverySlot.pickupInfo,
        apiDeliverySlot.pickupText,
        apiDeliverySlot.shortText
    )

    var addressId: String? = null
    var canteenId: String? = null

    // An announcement slot carries the key "0-0"
    fun isAnnouncement(): Boolean {
        return key == "0-0"
    }

    /**
     * Only an exact fee of 0.0 counts as free; a null fee gives false.
     */
    fun isFreeShipping() = fee == 0.0

    fun toJson(): String {
        return GsonProvider.gson().toJson(this)
    }

    companion object {
        /**
         * Gson fills fields by reflection, so any field missing from the JSON comes back null even
         * though Kotlin declares it as a constructor parameter.
         */
        fun fromJson(json: String): DeliverySlot {
            return GsonProvider.gson().fromJson(json, DeliverySlot::class.java)
        }
    }
}
