/*
 * Gson model pairing a token string with an optional map of string context values.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiRealToken(
    @SerializedName("token")
    val token: String?,

    @SerializedName("context")
    val context: Map<String, String>?
)
