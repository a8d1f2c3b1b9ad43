package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class StableLevel extends ProbeState {
    public static final StableLevel INSTANCE = new StableLevel();

    public StableLevel() {
        super(0);
    }
}
