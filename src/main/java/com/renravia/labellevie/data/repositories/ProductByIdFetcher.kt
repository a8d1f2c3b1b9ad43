/*
 * Fetches one product by id with optional canteen, category and alternate values; the same
 * alternate value fills two request parameters.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider

internal class ProductByIdFetcher(
    private val productId: String,
    private val canteenId: String?,
    private val categoryId: String?,
    private val alternate: String?
) {
    suspend operator fun invoke() =
        ApiProvider.service().fetchProductById(productId, canteenId, categoryId, alternate, alternate)
}
