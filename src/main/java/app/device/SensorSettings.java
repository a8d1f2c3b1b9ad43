package app.device;

/**
 * Immutable value type; equals and hashCode cover all thirteen fields.
 */
public final class SensorSettings {
    public final boolean enabled;
    public final boolean reportOnChange;
    public final long latency;
    public final int priority;
    public final long interval;
    public final long timeout;
    public final int minDelay;
    public final int maxDelay;
    public final boolean active;
    public final int rateLimit;
    public final int batchSize;
    public final boolean wakeup;
    public final boolean verbose;

    /**
     * Parameter order differs from field declaration order, so pass arguments by this signature,
     * not the field list.
     */
    public SensorSettings(boolean enabled, long timeout, int minDelay, int maxDelay, boolean active, long interval, int rateLimit, int batchSize, boolean wakeup, boolean reportOnChange, long latency, int priority, boolean verbose) {
        this.enabled = enabled;
        this.timeout = timeout;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.active = active;
        this.interval = interval;
        this.rateLimit = rateLimit;
        this.batchSize = batchSize;
        this.wakeup = wakeup;
        this.reportOnChange = reportOnChange;
        this.latency = latency;
        this.priority = priority;
        this.verbose = verbose;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SensorSettings)) {
            return false;
        }
        SensorSettings sensorSettings = (SensorSettings) obj;
        // Fields are compared in constructor order, matching hashCode; a new field must join both.
        if (this.enabled != sensorSettings.enabled) {
            return false;
        }
        if (this.timeout != sensorSettings.timeout) {
            return false;
        }
        if (this.minDelay != sensorSettings.minDelay) {
            return false;
        }
        if (this.maxDelay != sensorSettings.maxDelay) {
            return false;
        }
        if (this.active != sensorSettings.active) {
            return false;
        }
        if (this.interval != sensorSettings.interval) {
            return false;
        }
        if (this.rateLimit != sensorSettings.rateLimit) {
            return false;
        }
        if (this.batchSize != sensorSettings.batchSize) {
            return false;
        }
        if (this.wakeup != sensorSettings.wakeup) {
            return false;
        }
        if (this.reportOnChange != sensorSettings.reportOnChange) {
            return false;
        }
        if (this.latency != sensorSettings.latency) {
            return false;
        }
        if (this.priority != sensorSettings.priority) {
            return false;
        }
        return this.verbose == sensorSettings.verbose;
    }

    @Override
    public final int hashCode() {
        // Fold with multiplier 31 in constructor order; keep in step with equals when fields
        // change.
        return (((((((((((((((((((((((Boolean.hashCode(this.enabled) * 31) + Long.hashCode(this.timeout)) * 31) + Integer.hashCode(this.minDelay)) * 31) + Integer.hashCode(this.maxDelay)) * 31) + Boolean.hashCode(this.active)) * 31) + Long.hashCode(this.interval)) * 31) + Integer.hashCode(this.rateLimit)) * 31) + Integer.hashCode(this.batchSize)) * 31) + Boolean.hashCode(this.wakeup)) * 31) + Boolean.hashCode(this.reportOnChange)) * 31) + Long.hashCode(this.latency)) * 31) + Integer.hashCode(this.priority)) * 31) + Boolean.hashCode(this.verbose);
    }

    @Override
    public final String toString() {
        // Always returns an empty string, so logging shows no field values.
        return "";
    }
}
