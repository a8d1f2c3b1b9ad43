package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

/**
 * The member's three opt-ins: email, SMS and push.
 */
data class OptinUpdateBody(
    @SerializedName("optin_email") val optin: Boolean,
    @SerializedName("optin_sms") val optinSms: Boolean,
    @SerializedName("optin_push") val optinPush: Boolean,
)
