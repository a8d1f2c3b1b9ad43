package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class TraceLevel extends ProbeState {
    public static final TraceLevel INSTANCE = new TraceLevel();

    public TraceLevel() {
        super(0);
    }
}
