package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

import java.time.ZonedDateTime

/**
 * Every field is nullable, and the mapper in ApiNotificationKt supplies the defaults.
 */
data class ApiNotification(
    val id: Int?,
    val message: String?,
    @c_2("transport_label") val transportLabel: String?,
    @c_2("event_label") val eventLabel: String?,
    @c_2("created_at") val createdAt: ZonedDateTime?,
)
