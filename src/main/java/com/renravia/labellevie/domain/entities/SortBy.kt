/*
 * Two price sort orders, resolved from Android menu item ids.
 */
package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.R

enum class SortBy {
    price_asc,
    price_desc;

    companion object {
        /**
         * Maps the two sort menu ids to their order; any other id yields null.
         */
        fun fromMenuItemId(itemId: Int): SortBy? {
            return when (itemId) {
                R.id.sort_price_asc -> price_asc
                R.id.sort_price_desc -> price_desc
                else -> null
            }
        }
    }
}
