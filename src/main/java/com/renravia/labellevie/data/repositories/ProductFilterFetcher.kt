/*
 * Sends a product filter query to the backend, passing paging, sort, brand and s1 to s4 unchanged.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import app.util2.AppUtils

internal class ProductFilterFetcher(
    private val query: String?,
    private val available: Boolean,
    private val sort: Int,
    private val brand: String?,
    private val optin: Boolean?,
    private val promo: Boolean,
    private val page: Int,
    private val s1: String?,
    private val s2: String?,
    private val s3: String?,
    private val s4: String?
) {
    suspend operator fun invoke(): Any? {
        // Flags are converted to integers with AppUtils.booleanToInt. A null optin stays null
        // instead of becoming a number.
        val available2 = AppUtils.booleanToInt(available)
        val optin2 = optin?.let { AppUtils.booleanToInt(it) }
        val promo2 = AppUtils.booleanToInt(promo)

        return ApiProvider.service().filterProducts(query, available2, sort, brand, optin2, promo2, page, s1, s2, s3, s4)
    }
}
