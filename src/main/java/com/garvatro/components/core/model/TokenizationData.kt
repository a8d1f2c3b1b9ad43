/*
 * Moshi-serializable value that carries a single required, non-null string token.
 */
package com.garvatro.components.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenizationData(
    val token: String,
)
