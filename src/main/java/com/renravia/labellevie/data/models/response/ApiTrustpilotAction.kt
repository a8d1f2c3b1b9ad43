/*
 * Holds an action's type alongside an optional url and email fields for address, subject and
 * message; every field is nullable.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiTrustpilotAction(@SerializedName("type") val type: String?, @SerializedName("url") val url: String?, @SerializedName("email") val email: String?, @SerializedName("subject") val subject: String?, @SerializedName("message") val message: String?)
