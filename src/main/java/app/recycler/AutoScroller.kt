/*
 * Scrolls a RecyclerView forward one item every interval seconds and wraps to position 0 after the
 * last, so the first tick goes to position 1. The runnable re-posts itself. stop nulls the handler
 * and runnable without removing a pending post, so a queued tick still runs once but posts nothing
 * more, and later start calls do nothing. A cleared view or an empty adapter triggers stop.
 */
package app.recycler

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class AutoScroller(val recyclerViewRef: WeakReference<RecyclerView>, val interval: Int) {

    var handler: Handler? = Handler()
        private set
    private var scrollRunnable: Runnable? = object : Runnable {
        private var position = 0

        override fun run() {
            val recyclerView = recyclerViewRef.get()
            val itemCount = recyclerView?.adapter?.itemCount ?: 0
            if (recyclerViewRef.get() == null || itemCount == 0) {
                stop()
                return
            }
            position++
            if (position >= itemCount) position = 0
            recyclerViewRef.get()?.smoothScrollToPosition(position)
            handler?.postDelayed(this, interval * 1000L)
        }
    }

    fun start() {
        scrollRunnable?.let {
            handler?.postDelayed(it, interval * 1000L)
        }
    }

    fun stop() {
        handler = null
        scrollRunnable = null
    }
}
