/*
 * Gson model: optional cart, per-item error list from key errors, and message.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiCartWithErrors(
        val cart: ApiCart?,
        @SerializedName("errors") val errors: List<ApiCartItemError>?,
        val message: String?
)
