package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class SafeLevel extends ProbeState {
    public static final SafeLevel INSTANCE = new SafeLevel();

    public SafeLevel() {
        super(0);
    }
}
