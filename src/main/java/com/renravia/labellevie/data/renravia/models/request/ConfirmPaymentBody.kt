package com.renravia.labellevie.data.renravia.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null, so callers set only what one confirmation needs.
 * The var fields can be filled in after construction. paymentType and instrumentId are the only
 * fields without a c_2 key.
 */
data class ConfirmPaymentBody(
        @c_2("payment_intent_id")
        var paymentIntentId: String? = null,
        @c_2("payment_method_id")
        var paymentMethodId: String? = null,
        @c_2("shipping_address")
        val shippingAddressId: Int? = null,
        @c_2("billing_address")
        val billingAddressId: Int? = null,
        @c_2("slot")
        val slot: Long? = null,
        @c_2("max_delivery_time")
        val maxDeliveryTime: Long? = null,
        @c_2("tranquility")
        val tranquility: Boolean? = null,
        @c_2("is_gift")
        val isGift: Boolean? = null,
        @c_2("gift_message")
        val giftMessage: String? = null,
        @c_2("codepromo")
        val codepromo: String? = null,
        @c_2("card")
        var cardId: Int? = null,
        @c_2("slot_key")
        var slotKey: String? = null,
        @c_2("payment_method_auto")
        val paymentMethodAuto: Boolean? = null,
        @c_2("payment_provider")
        var paymentProvider: String? = null,
        @c_2("provider_sub_type")
        var subTypeProvider: String? = null,

        var paymentType: String? = null,
        var instrumentId: String? = null,
        @c_2("mobile_provider")
        var mobileProvider: String? = null,
        @c_2("is_mobile_app")
        val isMobileApp: Boolean? = null
)
