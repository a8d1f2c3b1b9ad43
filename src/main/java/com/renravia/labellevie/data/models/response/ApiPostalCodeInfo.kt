package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields are nullable with no defaults; map() supplies fallbacks except for deliveryDelay.
 */
data class ApiPostalCodeInfo(
    @c_2("postal_code")
    val postalCode : String?,
    @c_2("free_shipping_from_v2")
    val freeShippingFrom : Double?,
    @c_2("paid_shipping_from_v2")
    val paidShippingFrom : Double?,
    @c_2("shipping_fee")
    val shippingFee : Double?,
    @c_2("tranquility_allowed")
    val isTranquilityAllowed : Boolean?,
    @c_2("delivery_delay")
    val deliveryDelay: Int?
)
