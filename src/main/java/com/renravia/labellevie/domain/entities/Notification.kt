/*
 * Holds one notification's id, message, labels and optional creation time, and exposes that time
 * as formatted text, or as an empty string when no time is set.
 */
package com.renravia.labellevie.domain.entities

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class Notification(_id:Int, _message: String?, _transportLabel: String?, _eventLabel: String?, _createdAt: ZonedDateTime?) {

    var id: Int = -1
    var message: String = ""
    var transportLabel: String = ""
    var eventLabel: String = ""
    val dateTimeformatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy' à 'HH:mm")
    var createdAt : ZonedDateTime? = null

    private fun getDateTimeFormated(time:ZonedDateTime):String{
        return dateTimeformatter.format(time)
    }


    init {
        id = _id
        // Only the message is trimmed; a null message or null label becomes an empty string.
        message = (_message ?: "").trim()
        transportLabel = _transportLabel ?: ""
        eventLabel = _eventLabel ?: ""
        createdAt = _createdAt
    }

    val notificationTimeFormated get() = createdAt?.let { getDateTimeFormated(it) } ?: ""

}
