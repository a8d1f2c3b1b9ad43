/*
 * Payment source with a required token and optional billing address and phone, mapped to token,
 * billing_address and phone; the null defaults let the optional keys be omitted.
 */
package com.garvatro.components.core.network.model.request

import com.garvatro.components.interfaces.model.BillingAddressNetworkEntity
import com.garvatro.components.interfaces.model.PhoneNetworkEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Source(
  @Json(name = "token")
  val token: String,
  @Json(name = "billing_address")
  val billingAddress: BillingAddressNetworkEntity? = null,
  @Json(name = "phone")
  val phone: PhoneNetworkEntity? = null
)
