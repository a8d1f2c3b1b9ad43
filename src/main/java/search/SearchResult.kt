/*
 * Holds one search page: a count, the hits or null, the query parameters and an optional error
 * message.
 */
package search

data class SearchResult(
    val count: Int,
    val results: List<Any>?,
    val searchQueryParams: SearchQueryParams,
    val error: String? = null,
)
