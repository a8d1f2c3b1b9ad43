/*
 * Turns single or paginated API notifications into domain Notification objects, filling in
 * fallbacks for missing values; JvmName fixes the facade class name that Java callers see.
 */
@file:JvmName("ApiNotificationKt")

package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.Notification

import java.time.ZonedDateTime

fun map(apiNotifications: PaginatedResult<ApiNotification>): List<Notification> = apiNotifications.results.map(::map)

/**
 * A null createdAt becomes the current time at mapping, and a null id becomes -1.
 */
fun map(apiNotification: ApiNotification): Notification {
    return Notification(
        _id = apiNotification.id ?: -1,
        _message = apiNotification.message.orEmpty(),
        _transportLabel = apiNotification.transportLabel.orEmpty(),
        _eventLabel = apiNotification.eventLabel.orEmpty(),
        _createdAt = apiNotification.createdAt ?: ZonedDateTime.now()
    )
}
