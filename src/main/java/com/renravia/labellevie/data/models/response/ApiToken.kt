/*
 * Wraps the auth_token string from a response in token.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiToken(@SerializedName("auth_token") val token: String)
