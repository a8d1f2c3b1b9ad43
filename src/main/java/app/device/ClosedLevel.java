package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class ClosedLevel extends ProbeState {
    public static final ClosedLevel INSTANCE = new ClosedLevel();

    public ClosedLevel() {
        super(0);
    }
}
