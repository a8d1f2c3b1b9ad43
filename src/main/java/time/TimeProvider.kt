package time

import clock.CurrentTimeProvider

/**
 * Clocks by name: SYSTEM is the device's time, which the order success screen's rate-app prompt reads.
 */
object TimeProvider {
    val SYSTEM: CurrentTimeProvider = CurrentTimeProvider
}
