/*
 * Wraps one address id, which Gson writes under the JSON key default_shipping_address_id rather
 * than the Kotlin name addressId.
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class UpdateDefaultShippingAddressId(@SerializedName("default_shipping_address_id") val addressId: String)
