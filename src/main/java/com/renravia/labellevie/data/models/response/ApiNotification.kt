/*
 * Holds one notification as received in JSON, with snake_case keys mapped through SerializedName;
 * every field is nullable and is resolved during mapping.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

import java.time.ZonedDateTime

data class ApiNotification(
    val id: Int?,
    val message: String?,
    @SerializedName("transport_label") val transportLabel: String?,
    @SerializedName("event_label") val eventLabel: String?,
    @SerializedName("created_at") val createdAt: ZonedDateTime?,
)
