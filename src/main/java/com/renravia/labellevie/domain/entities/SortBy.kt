package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.R.id as ResourceIds

enum class SortBy {
    price_asc,
    price_desc;

    companion object {
        /**
         * Any id other than the two sort menu items returns null.
         */
        fun fromMenuItemId(itemId: Int): SortBy? {
            return when (itemId) {
                ResourceIds.sort_price_asc -> price_asc
                ResourceIds.sort_price_desc -> price_desc
                else -> null
            }
        }
    }
}
