/*
 * Turns end-of-list events from a results page into a request for more products or recipes. It
 * picks the callback by the page index it was built with: 0 for products, anything else for
 * recipes.
 */
package com.renravia.labellevie.ui.pages.search

import androidx.recyclerview.widget.RecyclerView
import app.recycler.EndlessScrollListener

class ScrollEndListener(
    layoutManager: RecyclerView.LayoutManager, private val position: Int, private val listener: SearchPagerAdapter
) : EndlessScrollListener(layoutManager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        if (position == 0) {
            listener.getListener()?.onProductsEndReached()
        } else {
            listener.getListener()?.onRecipesEndReached()
        }
    }
}
