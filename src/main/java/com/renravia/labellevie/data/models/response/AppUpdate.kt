package com.renravia.labellevie.data.models.response

import java.time.ZonedDateTime

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so callers must handle each value being absent.
 */
data class AppUpdate(
    @c_2("Update")
    val dateStart: ZonedDateTime?,

    @c_2("Version")
    val newVersion: Int?,

    @c_2("Title")
    val title: String?,

    @c_2("Message")
    val message: String?
)
