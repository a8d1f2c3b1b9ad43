package ui.widgets

import com.renravia.labellevie.domain.entities.SortBy

/**
 * Told the sort order chosen; null is the default order.
 */
interface SortByListener {
    fun onSortByChanged(sortBy: SortBy?)
}
