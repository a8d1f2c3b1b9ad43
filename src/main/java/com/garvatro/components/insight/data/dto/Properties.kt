/*
 * Holds optional configuration fields read from JSON, and each one is null when its key is absent.
 * The @Json names map snake_case keys such as component_callbacks onto camelCase properties, and
 * the Map values stay untyped.
 */
package com.garvatro.components.insight.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Properties(
    val appearance: Map<String, Any>? = null,
    @Json(name = "component_callbacks")
    val componentCallbacks: Map<String, Any>? = null,
    val locale: String? = null,
    val translations: Map<String, Any>? = null,
    @Json(name = "feature_flags_enabled")
    val featureFlagsEnabled: List<String>? = null,
    val experiments: Map<String, Any>? = null,
    @Json(name = "integration_domain")
    val integrationDomain: String? = null,
    val url: String? = null,
    val method: String? = null,
)
