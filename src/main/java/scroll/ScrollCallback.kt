package scroll

import android.widget.AbsListView

/**
 * List scroll listener that calls onScrolled with the first visible position and the visible count
 * once each time the list is scrolled to its last item, then again only after the list has grown.
 */
class ScrollCallback(private val onScrolled: (Int, Int) -> Unit) : AbsListView.OnScrollListener {
    private var reachedTotal = 0

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (totalItemCount > reachedTotal && firstVisibleItem + visibleItemCount >= totalItemCount) {
            reachedTotal = totalItemCount
            onScrolled(firstVisibleItem, visibleItemCount)
        }
    }
}
