package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable; the mapping functions supply defaults when any is missing.
 */
data class ApiRenraviaSearchResult<T>(
        @c_2("found")
        val count: Int?,
        @c_2("page")
        val page: Int?,
        @c_2("perPage")
        val nbResultsPerPage: Int?,
        @c_2("hits")
        val results: List<T>?,
        @c_2("request_params")
        val queryParams: ApiQueryParams?
)
