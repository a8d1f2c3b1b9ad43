package search

import kotlinx.coroutines.flow.Flow

/**
 * Where product searches come from; a null page asks for the first one.
 */
interface SearchDataSource {
    fun searchProducts(query: String, page: Int? = null): Flow<SearchResult>
}
