package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Nothing here enforces which fields are filled; any of them may be null.
 */
data class ApiTrustpilotAction(@c_2("type") val type: String?, @c_2("url") val url: String?, @c_2("email") val email: String?, @c_2("subject") val subject: String?, @c_2("message") val message: String?)
