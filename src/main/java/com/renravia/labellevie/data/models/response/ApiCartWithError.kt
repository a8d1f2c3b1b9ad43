package com.renravia.labellevie.data.models.response

import json.JsonFieldName

/**
 * The JSON "errors" field is read here as a single string.
 */
data class ApiCartWithError(
        val cart: ApiCart?,
        @JsonFieldName("errors") val error: String?,
        val message: String?
)
