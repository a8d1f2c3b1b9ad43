/*
 * Generic Gson model of a paged search response holding the found count, page, perPage, a hits
 * list of T and request_params; several Kotlin names differ from their JSON keys.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiRenraviaSearchResult<T>(
        @SerializedName("found")
        val count: Int?,
        @SerializedName("page")
        val page: Int?,
        @SerializedName("perPage")
        val nbResultsPerPage: Int?,
        @SerializedName("hits")
        val results: List<T>?,
        @SerializedName("request_params")
        val queryParams: ApiQueryParams?
)
