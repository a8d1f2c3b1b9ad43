package app.device;

/**
 * No INSTANCE here; each construction makes a new stateless object.
 */
public final class EmptyStrategy extends ProbeBase {
    public EmptyStrategy() {
        super(0);
    }
}
