package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class UnknownLevel extends ProbeState {
    public static final UnknownLevel INSTANCE = new UnknownLevel();

    public UnknownLevel() {
        super(0);
    }
}
