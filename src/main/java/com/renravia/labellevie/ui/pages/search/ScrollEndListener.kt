package com.renravia.labellevie.ui.pages.search

import app.recycler.EndlessScrollListener

/**
 * The adapter is read for its listener on every end event, so a null listener makes the event a
 * no-op.
 */
class ScrollEndListener(
    screenHeight: Int, private val position: Int, private val listener: SearchPagerAdapter
) : EndlessScrollListener(screenHeight) {
    override fun onScrollEnd() {
        if (position == 0) {
            listener.getListener()?.onProductsEndReached()
        } else {
            listener.getListener()?.onRecipesEndReached()
        }
    }
}
