/*
 * Holds the list of event records found under a JSON "data" key.
 */
package com.garvatro.components.insight.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Events(
    val data: List<EventData>
)
