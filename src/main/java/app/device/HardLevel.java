package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class HardLevel extends ProbeState {
    public static final HardLevel INSTANCE = new HardLevel();

    public HardLevel() {
        super(0);
    }
}
