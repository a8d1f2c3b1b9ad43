package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class SoftLevel extends ProbeState {
    public static final SoftLevel INSTANCE = new SoftLevel();

    public SoftLevel() {
        super(0);
    }
}
