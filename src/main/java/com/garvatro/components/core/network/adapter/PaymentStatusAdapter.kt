/*
 * Moshi adapter that maps PaymentStatus to its string value in JSON and back.
 */
package com.garvatro.components.core.network.adapter

import payment.PaymentStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class PaymentStatusAdapter {
    @FromJson
    fun fromJson(value: String): PaymentStatus {
        // A status string that matches no entry makes first throw NoSuchElementException.
        return PaymentStatus.all().first { it.value == value }
    }

    @ToJson
    fun toJson(reason: PaymentStatus): String {
        return reason.value
    }
}
