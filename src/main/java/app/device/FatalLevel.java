package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class FatalLevel extends ProbeState {
    public static final FatalLevel INSTANCE = new FatalLevel();

    public FatalLevel() {
        super(0);
    }
}
