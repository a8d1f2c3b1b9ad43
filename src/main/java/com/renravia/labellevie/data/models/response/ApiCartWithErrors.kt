package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Same "errors" key as ApiCartWithError, but read as a list of per-item errors.
 */
data class ApiCartWithErrors(
        val cart: ApiCart?,
        @JsonFieldName("errors") val errors: List<ApiCartItemError>?,
        val message: String?
)
