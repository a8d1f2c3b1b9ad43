/*
 * Records the page, page size, query text, search type and an optional index behind a search.
 */
package search

data class SearchQueryParams(
    val page: Int,
    val nbResultsPerPage: Int,
    val query: String,
    val type: SearchType,
    val index: String? = null
)
