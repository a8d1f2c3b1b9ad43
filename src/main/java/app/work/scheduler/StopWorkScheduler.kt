/*
 * Sends a stop request for a piece of work after a delay, ninety minutes by default, unless cancel
 * is called first with the same token. schedule records the Runnable by token before handing it to
 * the RunnableScheduler, which is what lets cancel find and withdraw it; the map is guarded by
 * lock.
 */
package app.work.scheduler

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

internal class StopWorkScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90)
) {
    private val lock: Any = Any()
    private val runnables = LinkedHashMap<StartStopToken, Runnable>()

    private fun launchStopWork(token: StartStopToken) {
        // Stop reason code passed along with the stop request
        launcher.stopWorkWithReason(token, 3)
    }

    fun cancel(token: StartStopToken) {
        // The map is changed under the lock but the scheduler is called outside it; an unknown
        // token does nothing.
        val removed = synchronized(lock) { runnables.remove(token) }
        removed?.let { runnable -> runnableScheduler.cancel(runnable) }
    }

    fun schedule(token: StartStopToken) {
        val runnable = Runnable { launchStopWork(token) }
            synchronized(lock) { runnables.put(token, runnable) }
        this.runnableScheduler.scheduleWithDelay(timeoutMillis, runnable)
    }
}
