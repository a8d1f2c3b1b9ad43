/*
 * Holds one postal code's shipping thresholds, fee, tranquility flag and optional delivery delay.
 */
package com.renravia.labellevie.domain.entities

data class PostalCodeInfo(
    val postalCode: String,
    val freeShippingFrom: Double,
    val paidShippingFrom: Double,
    val shippingFee: Double,
    val isTranquilityAllowed: Boolean,
    val deliveryDelay: Int?
)
