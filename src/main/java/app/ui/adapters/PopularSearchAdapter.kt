/*
 * Shows search strings, one per item_popular_search row, and passes the tapped string to
 * OnPopularSearchListener. Rows come from BaseViewHolder, whose bind receives Any and casts it to
 * String. replaceItems clears and then adds, so the single notify call in addItems covers both
 * steps.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder
import com.renravia.labellevie.R

class PopularSearchAdapter(
    items: List<String>,
    val listener: OnPopularSearchListener
) : RecyclerView.Adapter<PopularSearchAdapter.PopularSearchViewHolder>() {
    interface OnPopularSearchListener{
        fun onSearchClicked(search: String)
    }
    private var items: MutableList<String> = items.toMutableList()
    /**
     * This appends to the current list and then redraws every row.
     */
    fun addItems(items: List<String>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }
    fun clearItems() { items = mutableListOf() }
    fun replaceItems(popularSearches: List<String>) {
        clearItems()
        addItems(popularSearches)
    }
    override fun getItemCount(): Int = items.size
    /**
     * The layout id doubles as the one view type and reaches PopularSearchViewHolder as viewType.
     */
    override fun getItemViewType(position: Int): Int { return R.layout.item_popular_search }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularSearchViewHolder {
        return PopularSearchViewHolder(parent,viewType)
    }
    override fun onBindViewHolder(holder: PopularSearchViewHolder, position: Int) {
        holder.bindItem(items[position],position)
    }
    inner class PopularSearchViewHolder(private val parent: ViewGroup, viewType: Int ): BaseViewHolder<Any>(parent, viewType) {
        override fun bind(item: Any, position: Int) {
            bindSearch(item as String, position)
        }
        fun bindSearch(item: String, position: Int) {
            with(itemView) {
                findViewById<TextView>(R.id.popular_search_text)?.apply {
                    text = item
                }
            }
        }
        /**
         * If currentItem() yields null, the safe cast and let skip the listener call.
         */
        override fun onClick(v: View) {
            (currentItem() as String?)?.let { listener.onSearchClicked(it) }
        }
    }
}
