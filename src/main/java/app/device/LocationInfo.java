package app.device;

public final class LocationInfo {
    public final String provider;
    public final long timestamp;

    /**
     * Timestamp is 0 when LocationReader's age lookup failed.
     */
    public LocationInfo(String provider, long timestamp) {
        this.provider = provider;
        this.timestamp = timestamp;
    }
}
