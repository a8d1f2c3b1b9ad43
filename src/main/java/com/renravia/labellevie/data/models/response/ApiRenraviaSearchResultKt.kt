/*
 * Converts paged search responses into the domain SearchResult, with one function per hit type.
 * Both replace missing fields with defaults: count 0, page 1, results per page 0, an empty query
 * and index, and an empty results list when hits is null.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.models.response.recipe.RecipeBody
import com.renravia.labellevie.data.models.response.recipe.mapRecipe
import com.renravia.labellevie.data.repositories.MemberRepository
import search.SearchQueryParams
import search.SearchResult
import search.SearchType

fun mapSearchResultProduct(apiSearchResult: com.renravia.labellevie.data.models.response.ApiRenraviaSearchResult<com.renravia.labellevie.data.models.response.ApiProduct>): SearchResult = SearchResult(
    count = apiSearchResult.count ?: 0,
    results = apiSearchResult.results?.map {
        // The current member's alternate keys are looked up again for every hit, with null keys
        // dropped; with no current member, the list is empty.
        mapApiProduct(it, MemberRepository.getCurrentMember()?.alternates?.mapNotNull { alternate -> alternate.key } ?: listOf())
    } ?: emptyList(),
    searchQueryParams = SearchQueryParams(
        type = SearchType.PRODUCT,
        page = apiSearchResult.page ?: 1,
        nbResultsPerPage = apiSearchResult.nbResultsPerPage ?: 0,
        query = apiSearchResult.queryParams?.originalQuery ?: "",
        index = apiSearchResult.queryParams?.index ?: ""
    )
)

/**
 * Uses the same defaults as the product mapping but is tagged RECIPE; each hit goes through
 * mapRecipe with no member data.
 */
fun mapSearchResultRecipe(apiSearchResult: ApiRenraviaSearchResult<RecipeBody>): SearchResult = SearchResult(
    count = apiSearchResult.count ?: 0,
    results = apiSearchResult.results?.map {
        mapRecipe(it)
    } ?: emptyList(),
    searchQueryParams = SearchQueryParams(
        type = SearchType.RECIPE,
        page = apiSearchResult.page ?: 1,
        nbResultsPerPage = apiSearchResult.nbResultsPerPage ?: 0,
        query = apiSearchResult.queryParams?.originalQuery ?: "",
        index = apiSearchResult.queryParams?.index ?: ""
    )
)
