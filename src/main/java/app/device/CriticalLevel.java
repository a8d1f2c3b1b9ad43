package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class CriticalLevel extends ProbeState {
    public static final CriticalLevel INSTANCE = new CriticalLevel();

    public CriticalLevel() {
        super(0);
    }
}
