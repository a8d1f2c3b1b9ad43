package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class WeakLevel extends ProbeState {
    public static final WeakLevel INSTANCE = new WeakLevel();

    public WeakLevel() {
        super(0);
    }
}
