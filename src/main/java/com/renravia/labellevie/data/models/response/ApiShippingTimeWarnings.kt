package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Either part may be null, so a reply with no slots list must be handled.
 */
data class ApiShippingTimeWarnings(@c_2("slots_list") val shippingTimes: List<ApiShippingTime>?,
                                   @c_2("delivery_warning") val shippingTimeWarning: ShippingTimeWarning?)
