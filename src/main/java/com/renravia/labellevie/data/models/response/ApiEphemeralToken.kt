package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults to null, so an instance can exist without a token.
 */
data class ApiEphemeralToken(
	@c_2("ephemeral_auth_token")
	val ephemeralAuthToken: String? = null
)
