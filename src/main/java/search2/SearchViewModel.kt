/*
 * Holds product and recipe search results as StateFlows. search stores the query and replaces both
 * lists from first-page results. It also records each result so that the loadNext methods can
 * request the following page and append to the lists. search must complete once before either
 * loadNext method is called.
 */
package search2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import search.CardSearchRepository
import search.SearchResult

internal class SearchViewModel {
    private val productsMutable = MutableStateFlow<List<Any>>(listOf())
    val products = productsMutable.asStateFlow()
    private val recipesMutable = MutableStateFlow<List<Any>>(listOf())
    val recipes = recipesMutable.asStateFlow()
    private val productPageMutable = MutableStateFlow(0)
    val productPage = productPageMutable.asStateFlow()
    private val recipePageMutable = MutableStateFlow(0)
    val recipePage = recipePageMutable.asStateFlow()

    /**
     * lateinit: calling a loadNext method before search has collected a result throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lastSearchResultProducts: SearchResult
    private lateinit var lastSearchResultRecipes: SearchResult
    private val repository = CardSearchRepository()

    private var searchQuery = ""

    suspend fun loadNextProductsPage() {
        // Stops once the held list size equals the reported total. For example, with count 45 and
        // 20 items held after page 1, page 2 is requested.
        if (products.value.size == lastSearchResultProducts.count) return
        repository.searchProducts(searchQuery, lastSearchResultProducts.searchQueryParams.page + 1).collect {
            lastSearchResultProducts = it
            // A result with null results still replaces lastSearchResultProducts, so the next call
            // moves on to the page after it.
            it.results?.let { products ->
                productsMutable.value = productsMutable.value + products
            }
        }
    }

    suspend fun loadNextRecipesPage() {
        if (recipes.value.size == lastSearchResultRecipes.count) return
        repository.searchRecipes(searchQuery, lastSearchResultRecipes.searchQueryParams.page + 1).collect {
            lastSearchResultRecipes = it
            it.results?.let { recipes ->
                recipesMutable.value = recipesMutable.value + recipes
            }
        }
    }

    suspend fun search(query: String) {
        searchQuery = query
        // The product flow is collected to completion before the recipe search starts, so recipes
        // update only after products.
        repository.searchProducts(query, null).collect {
            lastSearchResultProducts = it
            productsMutable.value = it.results ?: emptyList()
            // productPage receives the result's count, not a page index.
            productPageMutable.value = it.count
        }
        repository.searchRecipes(query, null).collect {
            lastSearchResultRecipes = it
            recipesMutable.value = it.results ?: emptyList()
            // recipePage likewise holds the recipe result's count.
            recipePageMutable.value = it.count
        }
    }
}
