package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so any of them may be absent.
 */
data class ApiQueryParams(
    @c_2("per_page")
    val nbResultsPerPage: Int?,

    @c_2("q")
    val query: String?,

    @c_2("original_q")
    val originalQuery: String?,

    @c_2("collection_name")
    val index: String?
)
