/*
 * Builds LocationInfo from a location: country codes from the geocoder, a mock-provider flag, and
 * the fix age in milliseconds. Each helper catches its own exceptions and substitutes a default
 * (empty list, false, 0), so one failing part does not drop the others.
 */
package app.device

import android.location.Location
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.SystemClock
import androidx.annotation.RequiresApi

internal class LocationInfoCollector(
    val geocoderSource: GeocoderHolder,
    private val permissions: PermissionChecker
) {
    fun getLocationInfo(
        location: Location?,
        provider: String,
        maxCount: Int
    ): LocationInfo? {
        // A null location yields null, not an empty LocationInfo.
        if (location == null) {
            return null
        }
        val countryCodes = location.fetchLabels(geocoderSource, maxCount)
        val mockFlag = location.computeFlag()

        return LocationInfo(
            countryCodes,
            mockFlag,
            provider,
            location.computeElapsed()
        )
    }
}

@RequiresApi(VERSION_CODES.S)
private fun Location.isFromMockProviderApi31(): Boolean {
    return isMock
}

private fun Location.legacyMockFlag(): Boolean {
    // Below API 31 the older isFromMockProvider is read; from API 31 on, isMock is read.
    return if (VERSION.SDK_INT < VERSION_CODES.S) {
        isFromMockProvider
    } else {
        isFromMockProviderApi31()
    }
}

private fun Location.computeFlag(): Boolean {
    return runCatching { legacyMockFlag() }.getOrDefault(false)
}

/**
 * For example, 2,500,000,000 ns between now and the fix gives 2500 ms.
 */
private fun Location.computeElapsed(): Long {
    return runCatching { (SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos) / 1000000 }
        .getOrDefault(0L)
}

private fun Location.fetchLabels(
    geocoderSource: GeocoderHolder,
    maxCount: Int
): List<String> {
    return runCatching {
        // maxCount caps the addresses returned; null addresses and missing country codes are
        // skipped, so the list can be shorter.
        geocoderSource.geocoder.getFromLocation(
            latitude,
            longitude,
            maxCount
        ).mapNotNull { it?.countryCode }
    }
        .getOrDefault(emptyList())
}
