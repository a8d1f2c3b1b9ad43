/*
 * Turns per-activity resume and pause callbacks into app-wide foreground and background
 * notifications for registered listeners, once register has attached this singleton to the
 * Application. A resume cancels any scheduled background transition and, if the app was in the
 * background, flips the state and calls onForeground. A pause while in the foreground schedules
 * onBackgroundTimeout on the main-thread handler 500 ms later. If another activity resumes first,
 * for example at 200 ms, the task is removed and no notification is sent.
 */
package app.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

object ForegroundTracker : Application.ActivityLifecycleCallbacks {

    interface Listener {
        fun onForeground()
        fun onBackground()
    }

    private val listeners = mutableListOf<Listener>()
    private val handler = Handler(Looper.getMainLooper())

    private var pendingBackgroundTask: Runnable? = null
    /**
     * Starts true so the first resumed activity reports onForeground.
     */
    private var inBackground = true

    // a failing listener does not stop the others from being notified
    private fun notifyForeground() = listeners.forEach {
        try {
            it.onForeground()
        } catch (e: Exception) {
        }
    }

    private fun notifyBackground() = listeners.forEach {
        try {
            it.onBackground()
        } catch (e: Exception) {
        }
    }

    private fun onBackgroundTimeout() {
        inBackground = true
        pendingBackgroundTask = null
        notifyBackground()
    }

    fun addListener(listener: Listener) {
        // A listener already in the list, by equals, is not added again, so it is notified once
        // per transition.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        pendingBackgroundTask?.let { task ->
            handler.removeCallbacks(task)
            pendingBackgroundTask = null
        }
        if (inBackground) {
            inBackground = false
            notifyForeground()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (!inBackground) {
            // Repeated pauses before the timeout fires reuse the one scheduled task instead of
            // queueing more.
            if (pendingBackgroundTask == null) {
                val task = Runnable { onBackgroundTimeout() }
                pendingBackgroundTask = task
                handler.postDelayed(
                    /* r = */ task,
                    /* delayMillis = */ 500L
                )
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
