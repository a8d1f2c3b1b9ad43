package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class ExtraLevel extends ProbeState {
    public static final ExtraLevel INSTANCE = new ExtraLevel();

    public ExtraLevel() {
        super(0);
    }
}
