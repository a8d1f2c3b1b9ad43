package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class StrongLevel extends ProbeState {
    public static final StrongLevel INSTANCE = new StrongLevel();

    public StrongLevel() {
        super(0);
    }
}
