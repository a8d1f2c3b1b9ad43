/*
 * Supplies the sort-by item handler: each create call returns a new SortByItemsController built
 * from the enabled flag, the listener and the mutable adapter item list.
 */
package sorting

import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.SortBy
import ui.widgets.SortByClickListener
import ui.widgets.SortByItemsController
import ui.widgets.SortByListener

class DefaultSortByItemFactory : SortByItemFactory {
    override fun create(
        enabled: Boolean,
        sortBy: SortBy?,
        sortByListener: SortByListener,
        adapter: RecyclerView.Adapter<*>,
        adapterItems: MutableList<Any?>
    ): SortByClickListener = SortByItemsController(enabled, sortByListener, adapterItems)
}
