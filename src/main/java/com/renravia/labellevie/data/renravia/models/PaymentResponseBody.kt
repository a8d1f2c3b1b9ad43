/*
 * Holds a Gson-parsed payment reply in which every field is nullable, so a missing key yields null
 * instead of failing the parse.
 */
package com.renravia.labellevie.data.renravia.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON id key fills orderId, and failure text can arrive as one error string, an errors list,
 * or both.
 */
data class PaymentResponseBody(
        @SerializedName(value = "id") val orderId: String?,
        @SerializedName(value = "requires_action") val requiresAction: Boolean?,
        @SerializedName(value = "payment_intent_client_secret") val paymentIntentClientSecret: String?,
        @SerializedName(value = "status") val status: String?,
        @SerializedName(value = "error") val error: String?,
        @SerializedName(value = "errors") val errors: List<String>?)
