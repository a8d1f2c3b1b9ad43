package events

import clock.CurrentTimeProvider

/**
 * The clock App hands to the rate-app prompt: the device's time.
 */
object EventDispatcher : CurrentTimeProvider by CurrentTimeProvider
