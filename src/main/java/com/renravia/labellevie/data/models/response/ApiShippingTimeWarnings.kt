/*
 * Pairs the slot list under slots_list with the delivery_warning object from one response; either
 * may be null.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiShippingTimeWarnings(@SerializedName("slots_list") val shippingTimes: List<ApiShippingTime>?,
                                   @SerializedName("delivery_warning") val shippingTimeWarning: ShippingTimeWarning?)
