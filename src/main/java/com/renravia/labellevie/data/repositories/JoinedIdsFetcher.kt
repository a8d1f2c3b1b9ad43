/*
 * Fetches products by joining the ids with commas into one request parameter, plus an optional
 * suffix.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider

internal class JoinedIdsFetcher(private val ids: List<String>, private val idsSuffix: String?) {
    suspend operator fun invoke() = ApiProvider.service().fetchProductsByIds(
        ids.joinToString(","),
        idsSuffix = idsSuffix
    )
}
