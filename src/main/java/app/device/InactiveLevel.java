package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class InactiveLevel extends ProbeState {
    public static final InactiveLevel INSTANCE = new InactiveLevel();

    public InactiveLevel() {
        super(0);
    }
}
