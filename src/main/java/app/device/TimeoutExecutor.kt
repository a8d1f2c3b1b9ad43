package app.device

import com.fingerprintjs.android.fpjs_pro_internal.c1_2
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

object TimeoutExecutor {
  fun runWithTimeout(
    timeoutMs: Long,
    failOnTimeout: Boolean,
    interruptible: Boolean,
    block: () -> Any?,
  ): Result<Any?> {
    // A non-positive timeout with failOnTimeout fails at once, without using a worker thread.
    if (failOnTimeout && timeoutMs <= 0L) {
      val cause = TimeoutException()
      return Result.failure(c1_2(emptyList(), cause))
    }
    // Set by the worker so its stack can be captured if the wait times out.
    val workerRef = AtomicReference<Thread?>(null)
    val prevIgnore = ProductRepository.tracked.get()
    val submitResult = runCatching {
      ExecutorProvider.executor.submit<Any?> {
        runOnWorker(interruptible, workerRef, block)
      }
    }
    val future = submitResult.getOrElse { return Result.failure(it) }
    var result = runCatching { future.get(timeoutMs, TimeUnit.MILLISECONDS) }
    val error = result.exceptionOrNull()
    if (error is TimeoutException) {
      // Keep the worker's stack to show where it was stuck
      val stack = workerRef.get()?.stackTrace?.toList()
      result = Result.failure(c1_2(stack, error))
    }
    // Cancel only when failing is requested; otherwise the task may keep running.
    if (result.isFailure && failOnTimeout) {
      runCatching { future.cancel(interruptible) }
    }
    return result
  }

  /**
   * Uses 1000 ms, fails on timeout and interrupts the worker.
   */
  fun runWithDefaultTimeout(block: () -> Any?): Result<Any?> =
    runWithTimeout(1000L, failOnTimeout = true, interruptible = true, block)

  fun runOnWorker(
    interruptible: Boolean,
    workerRef: AtomicReference<Thread?>,
    block: () -> Any?,
  ): Any? {
    if (interruptible) ProductRepository.tracked.set(true)
    workerRef.set(Thread.currentThread())
    try {
      return block()
    } finally {
      // Pooled threads are reused, so the flag must not outlive this block.
      ProductRepository.tracked.remove()
    }
  }
}
