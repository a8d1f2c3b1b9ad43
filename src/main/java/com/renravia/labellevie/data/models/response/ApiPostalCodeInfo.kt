/*
 * Carries the shipping terms for one postal code as parsed from JSON. The "_v2" keys fill the two
 * threshold amounts, and any key missing from the response stays null.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiPostalCodeInfo(
    @SerializedName("postal_code")
    val postalCode : String?,
    @SerializedName("free_shipping_from_v2")
    val freeShippingFrom : Double?,
    @SerializedName("paid_shipping_from_v2")
    val paidShippingFrom : Double?,
    @SerializedName("shipping_fee")
    val shippingFee : Double?,
    @SerializedName("tranquility_allowed")
    val isTranquilityAllowed : Boolean?,
    @SerializedName("delivery_delay")
    val deliveryDelay: Int?
)
