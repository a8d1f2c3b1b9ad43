package search

/**
 * What a search looks for.
 */
enum class SearchType {
    PRODUCT,
    RECIPE
}
