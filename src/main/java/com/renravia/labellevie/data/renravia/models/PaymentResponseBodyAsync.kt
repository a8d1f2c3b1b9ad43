/*
 * Holds a Gson-parsed payment setup reply with client-side payment keys, optional payment and
 * challenge URLs, a provider name and the related order as an ApiOrder, all nullable.
 */
package com.renravia.labellevie.data.renravia.models

import com.renravia.labellevie.data.models.response.ApiOrder
import com.google.gson.annotations.SerializedName

/**
 * Several properties are renamed from their keys: payment_intent fills paymentIntentClientSecret,
 * customer fills customerKey, and 3ds_url fills challengeURL, since a Kotlin name cannot start
 * with a digit.
 */
data class PaymentResponseBodyAsync(
    @SerializedName(value = "payment_intent") val paymentIntentClientSecret: String?,
    @SerializedName(value = "payment_intent_id") val paymentIntentId: String?,
    @SerializedName(value = "customer") val customerKey: String?,
    @SerializedName(value = "ephemeral_key") val ephemeralKey: String?,
    @SerializedName(value = "publishable_key") val publishableKey: String?,
    @SerializedName(value = "error") val error: String?,
    @SerializedName(value = "errors") val errors: List<String>?,
    @SerializedName(value = "merchant_display_name") val merchantDisplayName: String?,
    @SerializedName(value = "is_stripe") val isStripe: Boolean?,
    @SerializedName(value = "payment_url") val paymentUrl: String?,
    @SerializedName(value = "3ds_url") val challengeURL: String?,
    @SerializedName(value = "payment_provider") val paymentProvider: String?,
    @SerializedName(value = "order") val order: ApiOrder?
)
