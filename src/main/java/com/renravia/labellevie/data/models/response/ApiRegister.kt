package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * isStationF defaults to false and the later strings to empty, yet those strings still accept an
 * explicit null.
 */
data class ApiRegister(
    val id: Int?,
    val email: String?,
    val token: String?,
    @c_2("is_stationf")
    val isStationF: Boolean = false,
    @c_2("onesignal_player_id")
    val oneSignalPlayerId: String? = "",
    @c_2("user_origin")
    val userOrigin: String? = "",
    @c_2("user_origin_type")
    val userOriginType: String? = "",
    @c_2("ab_test")
    val abTest: String? = ""
)
