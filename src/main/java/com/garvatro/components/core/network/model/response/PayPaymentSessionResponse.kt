/*
 * Models the three outcomes of paying a payment session as a closed set of subtypes, each carrying
 * the session id, payment type and status. Approved adds nothing more, Declined adds a decline
 * reason and ActionRequired adds a follow-up PaymentAction.
 */
package com.garvatro.components.core.network.model.response

import com.garvatro.components.core.network.model.enums.DeclineReason
import com.garvatro.components.core.network.model.enums.PaymentStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tokenization.PaymentType

internal sealed class PayPaymentSessionResponse {

    abstract val id: String
    abstract val status: PaymentStatus

    @JsonClass(generateAdapter = true)
    data class Approved(
        override val id: String,
        val type: PaymentType,
        override val status: PaymentStatus
    ) : PayPaymentSessionResponse()

    @JsonClass(generateAdapter = true)
    data class Declined(
        override val id: String,
        val type: PaymentType,
        @Json(name = "decline_reason")
        val declineReason: DeclineReason,
        override val status: PaymentStatus
    ) : PayPaymentSessionResponse()

    @JsonClass(generateAdapter = true)
    data class ActionRequired(
        override val id: String,
        val type: PaymentType,
        val action: PaymentAction,
        override val status: PaymentStatus
    ) : PayPaymentSessionResponse()
}
