/*
 * Wraps one product request sorted by absolute order count, reading the shared state holder's
 * element anew on every invocation.
 */
package com.renravia.labellevie.data.repositories

import api.ApiClient
import kotlin.jvm.internal.Ref

class MostOrderedFetcher(
    private val limit: Int,
    private val offset: Int,
    private val state: Ref.ObjectRef<String?>
) {
    suspend operator fun invoke(): Any? {
        return ApiClient.getService().getProducts(
            limit = limit,
            offset = offset,
            sort = "most_ordered_absolute",
            state = state.element
        )
    }
}
