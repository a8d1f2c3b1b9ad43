/*
 * Saves and restores the scroll position of each CategoryPreview child currently attached to this
 * RecyclerView. Each preview does the real work through its own saveScrollState and
 * restoreScrollState. Restoring is posted to the view's message queue, so it runs after the work
 * currently in progress on the UI thread.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewWithPersistableScroll constructor(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    /**
     * Posting lets newly bound previews get attached before their saved scroll is applied.
     */
    fun refreshPreviewsLater() {
        post {
            refreshPreviews(this)
        }
    }

    private fun refreshPreviews(rv: RecyclerViewWithPersistableScroll) {
        // Only attached children are visited, so previews that have been scrolled off and recycled
        // are skipped.
        for (i in 0..rv.childCount) {
            val child = rv.getChildAt(i)
            if (child is CategoryPreview) {
                child.restoreScrollState()
            }
        }
    }

    fun saveAllScrollStates() {
        // Loop through each child (preview) in the RecyclerView
        for (i in 0..childCount) {
            val child = getChildAt(i)
            if (child is CategoryPreview) {
                child.saveScrollState()  // Save scroll state for each preview
            }
        }
    }
}
