package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both token and context may be null; context maps strings to strings.
 */
data class ApiRealToken(
    @c_2("token")
    val token: String?,

    @c_2("context")
    val context: Map<String, String>?
)
