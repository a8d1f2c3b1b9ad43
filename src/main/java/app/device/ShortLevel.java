package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class ShortLevel extends ProbeState {
    public static final ShortLevel INSTANCE = new ShortLevel();

    public ShortLevel() {
        super(0);
    }
}
