/*
 * Holds one order as decoded from JSON by Gson, where each annotated property is matched to its
 * snake_case key and unannotated ones such as statusMessage are matched by their own name. Every
 * property is nullable, so a missing key arrives as null. ApiOrderKt's map later replaces those
 * nulls with defaults when building the domain Order.
 */
package com.renravia.labellevie.data.models.response

import java.time.ZonedDateTime
import com.google.gson.annotations.SerializedName

/**
 * Several properties take a different name from their key: amount reads "total", deliveryTime
 * reads "shipping_time", isTranquility reads "option_tranquility" and userId reads "user", so
 * search by key when matching payloads.
 */
data class ApiOrder(
    val id: Int?,
    @SerializedName("shipping_address")
    val shippingAddress: ApiAddress?,
    @SerializedName("billing_address")
    val billingAddress: ApiAddress?,
    val products: List<ApiOrderProduct>?,
    @SerializedName("total")
    val amount: String?,
    @SerializedName("total_discounted_without_vat_and_delivery_fee")
    val totalWithoutDeliveryFeeAndVAT: String?,
    val source: String?,
    @SerializedName("is_important")
    val isImportant: Boolean?,
    @SerializedName("order_time")
    val orderTime: ZonedDateTime?,
    @SerializedName("shipping_time")
    val deliveryTime: ZonedDateTime?,
    @SerializedName("max_shipping_time")
    val maxDeliveryTime: ZonedDateTime?,
    @SerializedName("number_of_bags")
    val nbBags: Int?,
    val status: String?,
    val statusMessage: String?,
    @SerializedName("random_id")
    val randomId: Int?,
    @SerializedName("uniq_id")
    val uniqueId: String?,
    @SerializedName("additional_information")
    val information: String?,
    @SerializedName("is_gift")
    val isGift: Boolean?,
    @SerializedName("option_tranquility")
    val isTranquility: Boolean?,
    @SerializedName("gift_message")
    val giftMessage: String?,
    @SerializedName("user")
    val userId: Int?,
    @SerializedName("tracking_url")
    val trackingUrl: String?,
    @SerializedName("display_trustpilot")
    val displayTrustpilot: Boolean?,
    @SerializedName("display_rate_store")
    val displayRateStore: Boolean?
)
