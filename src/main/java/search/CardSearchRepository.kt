/*
 * Runs paged product and recipe searches against the search API and turns each response into a
 * SearchResult flow. Both search methods follow the same path: read the cached work address's
 * canteen id, call ApiProvider through safeApiCall with a page size of 20, then either map a
 * success with the matching mapper or build an empty error result. The two index names come from
 * ConfigRepository and are read lazily, once per repository instance.
 */
package search

import api.ApiProvider
import app.util2.Result2 as Result
import api.ApiSettings
import app.util2.safeApiCall
import com.renravia.labellevie.data.models.response.ApiRenraviaSearchResult
import com.renravia.labellevie.data.models.response.ApiProduct
import com.renravia.labellevie.data.models.response.mapSearchResultProduct
import com.renravia.labellevie.data.models.response.mapSearchResultRecipe
import com.renravia.labellevie.data.models.response.recipe.RecipeBody
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CardSearchRepository : SearchDataSource {

    /**
     * Resolved on first access and then reused for the life of this instance, so later
     * ConfigRepository changes are not picked up; a null index falls back to an empty string.
     */
    private val firstConfig: String by lazy {
        ConfigRepository.searchProductIndex ?: ""
    }

    private val secondConfig: String by lazy {
        ConfigRepository.searchRecipeIndex ?: ""
    }

    /**
     * Sets hitsPerPage for both searches, while error results report 0 results per page instead.
     */
    companion object Constants {
        val PAGE_SIZE = 20
    }

    /**
     * The flow is cold, so each collection re-reads the canteen id and store code and issues a
     * fresh request; either branch emits a single SearchResult.
     */
    override fun searchProducts(
        query: String, page: Int?
    ): Flow<SearchResult> = flow {
        // Null when no address is cached, in which case the request is sent without an exclusion
        // value.
        val dynamicCanteenAlgolia = WorkAddressRepository.cachedAddress?.canteenId

        // Dispatchers.IO is handed to safeApiCall, which returns a Result2 Success or Error
        // instead of throwing.
        val result = safeApiCall(Dispatchers.IO) {
            ApiProvider.instance.searchProducts(
                apiUrl = ApiSettings.searchUrl,
                algoliaSearch = query,
                canteenNameId = firstConfig,
                storeCode = MemberRepository.getStoreCode(),
                page = page ?: 1,
                hitsPerPage = PAGE_SIZE,
                algoliaDeliveryArtExclude = dynamicCanteenAlgolia
            )
        }

        when (result) {
            is Result.Success -> {
                // Type arguments are erased, so the cast only checks the outer
                // ApiRenraviaSearchResult class.
                emit(mapSearchResultProduct(result.data as ApiRenraviaSearchResult<ApiProduct>))
            }

            is Result.Error -> {
                // A null page is reported as page 1, matching the request, so page=null gives
                // SearchQueryParams(1, 0, query, PRODUCT) with count 0 and no results.
                emit(
                    SearchResult(
                        count = 0, results = null, searchQueryParams = SearchQueryParams(
                            page ?: 1, 0, query, SearchType.PRODUCT
                        ), error = "Une erreur est survenue lors de la recherche."
                    )
                )
            }
        }
    }

    /**
     * Mirrors searchProducts but uses the recipe index, the recipe mapper and SearchType.RECIPE;
     * unlike searchProducts, it is not an override.
     */
    fun searchRecipes(
        query: String, page: Int?
    ): Flow<SearchResult> = flow {
        val dynamicCanteenAlgolia = WorkAddressRepository.cachedAddress?.canteenId

        val result = safeApiCall(Dispatchers.IO) {
            ApiProvider.instance.searchRecipes(
                apiUrl = ApiSettings.searchUrl,
                algoliaSearch = query,
                canteenNameId = secondConfig,
                storeCode = MemberRepository.getStoreCode(),
                page = page ?: 1,
                hitsPerPage = PAGE_SIZE,
                algoliaDeliveryArtExclude = dynamicCanteenAlgolia
            )
        }

        when (result) {
            is Result.Success -> {
                // As with products, the cast checks only the erased outer class, not RecipeBody.
                emit(mapSearchResultRecipe(result.data as ApiRenraviaSearchResult<RecipeBody>))
            }

            is Result.Error -> {
                // Same empty error shape as products, tagged RECIPE so callers can tell which
                // search failed.
                emit(
                    SearchResult(
                        count = 0, results = null, searchQueryParams = SearchQueryParams(
                            page ?: 1, 0, query, SearchType.RECIPE
                        ), error = "Une erreur est survenue lors de la recherche."
                    )
                )
            }
        }
    }
}
