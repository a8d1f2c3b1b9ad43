/*
 * Gson model holding an optional cart, one error string and a message.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiCartWithError(
        val cart: ApiCart?,
        @SerializedName("errors") val error: String?,
        val message: String?
)
