package app.recycler

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Calls onLoadMore when the last visible position comes within visibleThreshold of the item count.
 * It will not fire again until the count grows.
 */
abstract class EndlessScrollListener(
    mLayoutManager: RecyclerView.LayoutManager
) : RecyclerView.OnScrollListener() {
    // use this when out of screen items less than this value
    private var visibleThreshold = 5

    // starting page index
    private var startingPageIndex = 0

    // page counter for new request
    private var currentPage = 0

    // number of previously loaded items
    private var previousTotalItemCount = 0

    // loading state
    private var loading = true

    // reference to the recycler view layout manager
    private val layoutManager: RecyclerView.LayoutManager

    // should start with loading true
    init {
        layoutManager = mLayoutManager
        // a bit inteligent about threshold size
        if (mLayoutManager is GridLayoutManager) {
            // The threshold is multiplied by the span count. For example, 5 × 3 gives 15.
            visibleThreshold *= mLayoutManager.spanCount
        } else if (mLayoutManager is StaggeredGridLayoutManager) {
            visibleThreshold *= mLayoutManager.spanCount
        }
    }

    /**
     * Returns the largest entry, or 0 for an empty array.
     */
    private fun findMaxValue(positions: IntArray): Int {
        var max = 0
        for (i in positions.indices) {
            if (i == 0) {
                max = positions[i]
            } else if (positions[i] > max) {
                max = positions[i]
            }
        }
        return max
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)

    fun resetState() {
        currentPage = startingPageIndex
        previousTotalItemCount = 0
        loading = true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // check if any more items required to be loaded...
        val totalItemCount = layoutManager.itemCount
        // For the staggered layout this is the largest last visible position of its spans.
        val lastVisibleItem: Int = when (val layout = layoutManager) {
            is StaggeredGridLayoutManager -> findMaxValue(layout.findLastVisibleItemPositions(null))

            is GridLayoutManager -> layout.findLastVisibleItemPosition()

            is LinearLayoutManager -> layout.findLastVisibleItemPosition()

            else -> 0
        }

        // A larger item count means the previous load finished, which re-arms loading. Since
        // loading starts true, nothing fires until a non-zero count has been seen.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        //  should load more items next page
        if (!loading
            && lastVisibleItem + visibleThreshold > totalItemCount
        ) {
            // Example: last visible 46, threshold 5, total 50. Because 51 > 50, the next page is
            // requested. The request then stays blocked until the total exceeds 50.
            currentPage++
            onLoadMore(currentPage, totalItemCount, recyclerView)
            loading = true
        }
    }

}
