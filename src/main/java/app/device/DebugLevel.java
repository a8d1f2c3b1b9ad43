package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class DebugLevel extends ProbeState {
    public static final DebugLevel INSTANCE = new DebugLevel();

    public DebugLevel() {
        super(0);
    }
}
