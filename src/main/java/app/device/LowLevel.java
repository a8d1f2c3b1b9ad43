package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class LowLevel extends ProbeState {
    public static final LowLevel INSTANCE = new LowLevel();

    public LowLevel() {
        super(0);
    }
}
