/*
 * Delivery slot as parsed from the API JSON by Gson; every field is nullable, so consumers must
 * handle absent values.
 */
package com.renravia.labellevie.data.apis.renravia.entities

import com.google.gson.annotations.SerializedName

/**
 * Only pickupText and description carry an explicit SerializedName on the backing field,
 * pickupText reading the JSON key pickup_text.
 */
data class ApiDeliverySlot(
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
  val shortText: String?,
  @field:SerializedName("pickup_text") val pickupText: String?,
  @field:SerializedName("description") val description: String?
)
