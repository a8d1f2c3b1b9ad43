/*
 * Moshi-serializable wrapper whose JSON object must hold one paymentMethodData object.
 */
package com.garvatro.components.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentDataJson(
    val paymentMethodData: PaymentMethodData
)
