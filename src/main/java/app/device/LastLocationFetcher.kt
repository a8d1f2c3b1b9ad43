/*
 * Requests the last known location, passing a success to a WaiterCallback around the waiter; a
 * failure clears the waiter's location and counts down its latch to wake whoever waits.
 */
package app.device

import location.LocationClient

class LastLocationFetcher(
    private val locationClient: LocationClient?
) : (LocationWaiter) -> Unit {

    override fun invoke(guard: LocationWaiter) {
        requestLastLocation(guard)
    }

    private fun requestLastLocation(guard: LocationWaiter) {
        val callback = WaiterCallback(guard)
        locationClient!!.lastLocation!!
            // Success Callback
            .addOnSuccessListener { callback(it) }
            // Failure Callback
            .addOnFailureListener { exception -> releaseWaiter(guard, exception) }
    }

    private companion object {
        private fun releaseWaiter(
            guard: LocationWaiter,
            exception: Exception
        ) {
            // A zero latch means the waiter is already released, so its location is left
            // untouched.
            if (guard.latch.count == 0L) {
                guard.guard.javaClass
                return
            }
            guard.location = null
            guard.latch.countDown()
        }
    }
}
