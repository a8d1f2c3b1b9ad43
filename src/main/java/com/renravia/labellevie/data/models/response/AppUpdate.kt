/*
 * Holds an app update notice read by Gson, where the SerializedName keys map JSON fields onto
 * these names; every field is nullable.
 */
package com.renravia.labellevie.data.models.response

import java.time.ZonedDateTime

import com.google.gson.annotations.SerializedName

data class AppUpdate(
    @SerializedName("Update")
    val dateStart: ZonedDateTime?,

    @SerializedName("Version")
    val newVersion: Int?,

    @SerializedName("Title")
    val title: String?,

    @SerializedName("Message")
    val message: String?
)
