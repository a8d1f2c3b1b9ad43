package com.renravia.labellevie.data.renravia.models.request

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers set only what one confirmation needs.
 * The var fields can be filled in after construction. paymentType and instrumentId are the only
 * fields without a SerializedName key.
 */
data class ConfirmPaymentBody(
        @SerializedName("payment_intent_id")
        var paymentIntentId: String? = null,
        @SerializedName("payment_method_id")
        var paymentMethodId: String? = null,
        @SerializedName("shipping_address")
        val shippingAddressId: Int? = null,
        @SerializedName("billing_address")
        val billingAddressId: Int? = null,
        @SerializedName("slot")
        val slot: Long? = null,
        @SerializedName("max_delivery_time")
        val maxDeliveryTime: Long? = null,
        @SerializedName("tranquility")
        val tranquility: Boolean? = null,
        @SerializedName("is_gift")
        val isGift: Boolean? = null,
        @SerializedName("gift_message")
        val giftMessage: String? = null,
        @SerializedName("codepromo")
        val codepromo: String? = null,
        @SerializedName("card")
        var cardId: Int? = null,
        @SerializedName("slot_key")
        var slotKey: String? = null,
        @SerializedName("payment_method_auto")
        val paymentMethodAuto: Boolean? = null,
        @SerializedName("payment_provider")
        var paymentProvider: String? = null,
        @SerializedName("provider_sub_type")
        var subTypeProvider: String? = null,

        var paymentType: String? = null,
        var instrumentId: String? = null,
        @SerializedName("mobile_provider")
        var mobileProvider: String? = null,
        @SerializedName("is_mobile_app")
        val isMobileApp: Boolean? = null
)
