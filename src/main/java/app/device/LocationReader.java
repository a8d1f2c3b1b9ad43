package app.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LocationReader {
    public final Context context;
    public final LocationManager locationManager;

    public LocationReader(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    /**
     * Returns null when the location is null or the enabled check is false or fails.
     */
    public static LocationInfo toLocationInfo(Location location, String str) {
        if (location == null) {
            return null;
        }
        if (!((Boolean) ResultUnwrap.unwrapOr(ResultRunner.runWithDefaults(0L, new LocationEnabledCheck(location), 7), Boolean.FALSE)).booleanValue()) {
            location = null;
        }
        if (location == null) {
            return null;
        }
        // A failed age lookup stores 0, so 0 can mean unavailable.
        return new LocationInfo(str, ((Number) ResultUnwrap.unwrapOr(ResultRunner.runWithDefaults(0L, new LocationAgeProvider(location), 7), Long.valueOf(0))).longValue());
    }

    public final ArrayList getLocations() {
        // A failed provider lookup yields an empty list and therefore no locations.
        List<String> list = (List<String>) ResultUnwrap.unwrapOr(ResultRunner.runWithDefaults(0L, new ProviderNamesLookup(this), 7), CollectionsKt.emptyList());
        ArrayList locations = new ArrayList();
        for (String str : list) {
            // Providers with no usable last location are skipped, never added as null.
            LocationInfo locationInfo = toLocationInfo((Location) ResultUnwrap.unwrapOr(ResultRunner.runWithDefaults(0L, new LastLocationLookup(this, str), 7), null), str);
            if (locationInfo != null) {
                locations.add(locationInfo);
            }
        }
        return locations;
    }
}
