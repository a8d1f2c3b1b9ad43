/*
 * Moshi adapter that maps DeclineReason to its string value in JSON and back.
 */
package com.garvatro.components.core.network.adapter

import payment.DeclineReason
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class DeclineReasonAdapter {
    @FromJson
    fun fromJson(value: String): DeclineReason {
        // A string that matches no reason makes first throw NoSuchElementException.
        return DeclineReason.all().first { it.value == value }
    }

    @ToJson
    fun toJson(reason: DeclineReason): String {
        return reason.value
    }
}
