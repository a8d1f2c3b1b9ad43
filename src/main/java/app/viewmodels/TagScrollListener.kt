package app.viewmodels

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Runs once: on the first idle state it unregisters itself and scrolls so the view carrying tag
 * has its top at offset pixels.
 */
class TagScrollListener(private val tag: String, // Tag to find
                        private val offset: Int // Offset from the top
) : RecyclerView.OnScrollListener() {
    private var waitingForIdle = false
    private var tagPosition = 0 // position of the tag in the recycler

    private var done = false

    private var lastOffset = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (done) {
            return
        }

        waitingForIdle = true
        // Throws NumberFormatException if tag is not a number.
        tagPosition = tag.toInt()

        val rect = Rect()
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            waitingForIdle = false

            // Here we're finished scrolling to position, try to find the view corresponding to the tag
            val view = recyclerView.findViewWithTag<View?>(tag)
            val foundView: Boolean

            if (view != null) {
                foundView = true

                view.getGlobalVisibleRect(rect)
            } else {
                foundView = false
            }

            // Unregister the listener
            recyclerView.removeOnScrollListener(this)
            done = true
            if (!foundView) {
                return
            }

            // Check that we're at our offset
            val top = rect.top
            val diff: Int
            if (top > offset) {
                diff = top - offset
            } else if (top < offset) {
                diff = top - offset
            } else {
                // We're OK
                diff = -1
            }

            // -1 means already aligned. Example: top 300 and offset 100 give diff 200, scrolling
            // 200 px.
            if (diff == -1) {
                lastOffset = offset
                return
            } else {
                lastOffset = diff
                recyclerView.scrollBy(0, diff) // If our offset isn't good, scroll to it
            }
        }
    }
}
