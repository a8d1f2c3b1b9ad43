package com.renravia.labellevie.data.renravia.models

import com.renravia.labellevie.data.models.response.ApiOrder
import com.google.gson.annotations.SerializedName as c_2

/**
 * Property names differ from their keys: paymentIntentClientSecret is paired with
 * "payment_intent", customerKey with "customer", challengeURL with "3ds_url", since a Kotlin name
 * cannot start with a digit.
 */
data class PaymentResponseBodyAsync(
    @c_2(value = "payment_intent") val paymentIntentClientSecret: String?,
    @c_2(value = "payment_intent_id") val paymentIntentId: String?,
    @c_2(value = "customer") val customerKey: String?,
    @c_2(value = "ephemeral_key") val ephemeralKey: String?,
    @c_2(value = "publishable_key") val publishableKey: String?,
    @c_2(value = "error") val error: String?,
    @c_2(value = "errors") val errors: List<String>?,
    @c_2(value = "merchant_display_name") val merchantDisplayName: String?,
    @c_2(value = "is_stripe") val isStripe: Boolean?,
    @c_2(value = "payment_url") val paymentUrl: String?,
    @c_2(value = "3ds_url") val challengeURL: String?,
    @c_2(value = "payment_provider") val paymentProvider: String?,
    @c_2(value = "order") val order: ApiOrder?
)
