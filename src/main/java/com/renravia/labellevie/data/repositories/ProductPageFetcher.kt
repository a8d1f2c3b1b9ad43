/*
 * Fetches one page of products from the given url with the page number and size.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider

internal class ProductPageFetcher(private val url: String, private val page: Int, private val size: Int) {
    suspend operator fun invoke() = ApiProvider.service().fetchProductPage(url, page, size)
}
