package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike the other models, token is non-null, so it has no fallback value.
 */
data class ApiToken(@c_2("auth_token") val token: String)
