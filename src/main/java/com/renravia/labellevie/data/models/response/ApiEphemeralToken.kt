/*
 * Gson model holding one nullable ephemeral_auth_token, which is null when the key is absent.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiEphemeralToken(
	@SerializedName("ephemeral_auth_token")
	val ephemeralAuthToken: String? = null
)
