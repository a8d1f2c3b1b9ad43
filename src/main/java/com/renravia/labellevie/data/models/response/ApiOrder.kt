package com.renravia.labellevie.data.models.response

import java.time.ZonedDateTime
import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields are nullable so a payload with missing keys still parses. map(ApiOrder) swaps nulls
 * for defaults, except the addresses, the three times and the gift message, which stay null.
 */
data class ApiOrder(
    val id: Int?,
    @c_2("shipping_address")
    val shippingAddress: ApiAddress?,
    @c_2("billing_address")
    val billingAddress: ApiAddress?,
    val products: List<ApiOrderProduct>?,
    @c_2("total")
    val amount: String?,
    @c_2("total_discounted_without_vat_and_delivery_fee")
    val totalWithoutDeliveryFeeAndVAT: String?,
    val source: String?,
    @c_2("is_important")
    val isImportant: Boolean?,
    @c_2("order_time")
    val orderTime: ZonedDateTime?,
    @c_2("shipping_time")
    val deliveryTime: ZonedDateTime?,
    @c_2("max_shipping_time")
    val maxDeliveryTime: ZonedDateTime?,
    @c_2("number_of_bags")
    val nbBags: Int?,
    val status: String?,
    val statusMessage: String?,
    @c_2("random_id")
    val randomId: Int?,
    @c_2("uniq_id")
    val uniqueId: String?,
    @c_2("additional_information")
    val information: String?,
    @c_2("is_gift")
    val isGift: Boolean?,
    @c_2("option_tranquility")
    val isTranquility: Boolean?,
    @c_2("gift_message")
    val giftMessage: String?,
    @c_2("user")
    val userId: Int?,
    @c_2("tracking_url")
    val trackingUrl: String?,
    @c_2("display_trustpilot")
    val displayTrustpilot: Boolean?,
    @c_2("display_rate_store")
    val displayRateStore: Boolean?
)
