/*
 * Moshi-serializable payment method data that requires one tokenizationData object.
 */
package com.garvatro.components.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethodData(
    val tokenizationData: TokenizationData
)
