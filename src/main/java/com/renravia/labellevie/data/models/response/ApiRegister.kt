/*
 * Gson model of a user's id, email and token, plus origin, A/B test and OneSignal player fields.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

/**
 * Constructor defaults are empty strings or false; String fields still accept null.
 */
data class ApiRegister(
    val id: Int?,
    val email: String?,
    val token: String?,
    @SerializedName("is_stationf")
    val isStationF: Boolean = false,
    @SerializedName("onesignal_player_id")
    val oneSignalPlayerId: String? = "",
    @SerializedName("user_origin")
    val userOrigin: String? = "",
    @SerializedName("user_origin_type")
    val userOriginType: String? = "",
    @SerializedName("ab_test")
    val abTest: String? = ""
)
