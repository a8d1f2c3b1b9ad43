package app.device

import com.fingerprintjs.android.fpjs_pro_internal.c1_2
import java.util.concurrent.TimeoutException

object ResultRunner {
  fun runWrapped(
    timeoutMs: Long = 1000L,
    failOnTimeout: Boolean = true,
    interruptible: Boolean = true,
    block: (ExecutionScope) -> Any?,
  ): ResultWrapper {
    val result = ResultConverter.toWrapper(
      TimeoutExecutor.runWithTimeout(timeoutMs, failOnTimeout, interruptible, ScopedCall(block)),
    )
    // Timeouts become TimeoutFailure holding the original TimeoutException, and every other error
    // becomes GenericFailure.
    return when (result) {
      is SuccessResult -> result
      is CategoriesAdapter -> {
        val error = result.error
        val normalized = when (error) {
          is c1_2 -> TimeoutFailure(error.cause as TimeoutException)
          else -> GenericFailure(error)
        }
        CategoriesAdapter(normalized)
      }
    }
  }

  /**
   * Uses the same defaults as runWrapped and returns the plain cause instead of the normalized
   * failure wrapper.
   */
  fun runSafely(block: () -> Any?): ResultWrapper {
    val result = runWrapped(
      timeoutMs = 1000L,
      failOnTimeout = true,
      interruptible = true,
      block = { block() },
    )
    return when (result) {
      is SuccessResult -> result
      is CategoriesAdapter -> CategoriesAdapter((result.error as FailureHolder).cause)
    }
  }
}
