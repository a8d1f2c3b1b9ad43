/*
 * Request metadata carrying the internal platform, which the generated Moshi adapter maps to the
 * key internal_platform.
 */
package com.garvatro.components.core.network.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SessionMetaData(
  @Json(name = "internal_platform")
  val internalPlatform: InternalPlatform
)
