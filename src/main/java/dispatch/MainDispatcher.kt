package dispatch

import bf.F0_2
import bf.S_2

/**
 * Coroutine dispatcher backed by an Android [android.os.Handler].
 *
 * Returned by [HandlerDispatchers].
 */
sealed class MainDispatcher : F0_2(), S_2 {
  /**
   * Immediate variant of this dispatcher.
   */
  abstract val immediate: MainDispatcher
}
