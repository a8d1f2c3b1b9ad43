package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class HighLevel extends ProbeState {
    public static final HighLevel INSTANCE = new HighLevel();

    public HighLevel() {
        super(0);
    }
}
