package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class PendingLevel extends ProbeState {
    public static final PendingLevel INSTANCE = new PendingLevel();

    public PendingLevel() {
        super(0);
    }
}
