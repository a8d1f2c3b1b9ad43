/*
 * Helpers over alternate lists: getMainAlternate takes the first filtered key, and isEqual
 * compares two lists without regard to order.
 */
package com.renravia.labellevie.data.models.response

internal fun List<ApiAlternate>.getMainAlternate(): String? =
    find { it.filter == true }?.key

internal fun List<ApiAlternate>.isEqual(data: List<ApiAlternate>): Boolean =
    data.size == size && data.all { alt ->
        any { it.key == alt.key && it.filter == alt.filter }
    }
