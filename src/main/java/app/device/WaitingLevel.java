package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class WaitingLevel extends ProbeState {
    public static final WaitingLevel INSTANCE = new WaitingLevel();

    public WaitingLevel() {
        super(0);
    }
}
