package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class PlainLevel extends ProbeState {
    public static final PlainLevel INSTANCE = new PlainLevel();

    public PlainLevel() {
        super(0);
    }
}
