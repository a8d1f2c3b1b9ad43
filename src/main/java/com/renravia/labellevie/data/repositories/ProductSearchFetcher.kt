/*
 * Requests a page of frequently ordered products, optionally narrowed by the query string.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider

internal class ProductSearchFetcher(
    private val page: Int,
    private val size: Int,
    private val query: String?
) {
    suspend operator fun invoke() = ApiProvider.service().fetchFrequentlyOrderedProducts(
        page,
        size,
        query = query
    )
}
