package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * The JSON "errors" field is read here as a single string.
 */
data class ApiCartWithError(
        val cart: ApiCart?,
        @JsonFieldName("errors") val error: String?,
        val message: String?
)
