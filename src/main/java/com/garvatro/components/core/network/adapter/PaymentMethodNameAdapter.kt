/*
 * Moshi adapter that maps PaymentMethodName to its string value in JSON and back.
 */
package com.garvatro.components.core.network.adapter

import tokenization.PaymentMethodName
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class PaymentMethodNameAdapter {
    @FromJson
    fun fromJson(value: String): PaymentMethodName {
        // An unrecognised name makes first throw NoSuchElementException.
        return PaymentMethodName.all().first { it.value == value }
    }

    @ToJson
    fun toJson(reason: PaymentMethodName): String {
        return reason.value
    }
}
