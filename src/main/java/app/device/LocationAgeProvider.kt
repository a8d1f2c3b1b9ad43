/*
 * Gives the age of a location fix in milliseconds, truncating the nanosecond difference from
 * elapsed realtime.
 */
package app.device

import android.location.Location
import android.os.SystemClock

internal class LocationAgeProvider(private val location: Location) : (Scope?) -> Long? {
    override fun invoke(p1: Scope?): Long? =
        (SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos) / 1000000
}
