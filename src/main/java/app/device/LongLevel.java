package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class LongLevel extends ProbeState {
    public static final LongLevel INSTANCE = new LongLevel();

    public LongLevel() {
        super(0);
    }
}
