/*
 * Immutable shipping option carrying fees and order thresholds, with computed checks derived from
 * them and an extension that rebuilds an identical instance.
 */
package com.renravia.labellevie.domain.entities

data class ShippingTime(
    val text: String,
    val value: Long,
    val maxDeliveryTime: Long?,
    val isTranquilityAllowed: Boolean,
    val shippingFee: Double,
    val paidShippingFrom: Double,
    val freeShippingFrom: Double,
    val extraFee: Double,
    val key: String? = null,
    val isSpeed: Boolean = false,
    val info1: String? = null,
    val info2: String? = null,
    val description: String? = null,
    val shortText: String? = null,
    val pickupText: String? = null,
) {
    /**
     * True only when both fees sum to 0.0 and paidShippingFrom is exactly 0.0; e.g. fees 0.0 and
     * 0.0 with threshold 5.0 gives false.
     */
    val isNoOrderMinimum get() = isWithoutShippingFee && paidShippingFrom == 0.0
    /**
     * A null key or the literal key "empty" marks the option invalid.
     */
    val isValid get() = key != null && key != "empty"
    
    /**
     * Compares the fee sum exactly, so 2.0 plus -2.0 also counts as no fee.
     */
    val isWithoutShippingFee get() = shippingFee + extraFee == 0.0
}

/**
 * Passes all fifteen properties by position, so this list must follow the constructor order.
 */
fun ShippingTime.clone() = ShippingTime(
   text, value, maxDeliveryTime, 
    isTranquilityAllowed, shippingFee, paidShippingFrom, 
    freeShippingFrom, extraFee, key, 
    isSpeed, info1, info2, description,
    shortText, pickupText
)
