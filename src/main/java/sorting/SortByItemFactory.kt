package sorting

import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.SortBy
import ui.widgets.SortByClickListener
import ui.widgets.SortByListener

/**
 * Makes the click handler of a list's sort-by control (ServiceLocator hands out the default one).
 */
interface SortByItemFactory {
    fun create(
        enabled: Boolean,
        sortBy: SortBy?,
        sortByListener: SortByListener,
        adapter: RecyclerView.Adapter<*>,
        adapterItems: MutableList<Any?>
    ): SortByClickListener
}
