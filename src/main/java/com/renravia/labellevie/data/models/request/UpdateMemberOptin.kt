/*
 * Holds the email, SMS and push opt-in settings as Ints rather than Booleans, and Gson writes each
 * under its own optin_ key.
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class UpdateMemberOptin(
        @SerializedName("optin_email") val optinEmail: Int,
        @SerializedName("optin_sms") val optinSms: Int,
        @SerializedName("optin_push") val optinPush: Int,
)
