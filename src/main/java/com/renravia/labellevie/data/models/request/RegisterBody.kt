package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Opt-in fields have no default, so callers must pass each, even as null.
 */
data class RegisterBody(
    val email: String,
    val password: String,
    val birthdate: String? = null,
    val referral: String? = null,
    @c_2("optin_email")
    val optinEmail: Int?,
    @c_2("optin_sms")
    val optinSms: Int?,
    @c_2("optin_push")
    val optinPush: Int?,
    @c_2("canteen_uuid")
    val canteenUuid: String? = null,
)
