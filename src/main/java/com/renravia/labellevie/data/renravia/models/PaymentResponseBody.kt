package com.renravia.labellevie.data.renravia.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Failure can come as a single error, an errors list, or both; check each.
 */
data class PaymentResponseBody(
        @c_2(value = "id") val orderId: String?,
        @c_2(value = "requires_action") val requiresAction: Boolean?,
        @c_2(value = "payment_intent_client_secret") val paymentIntentClientSecret: String?,
        @c_2(value = "status") val status: String?,
        @c_2(value = "error") val error: String?,
        @c_2(value = "errors") val errors: List<String>?)
