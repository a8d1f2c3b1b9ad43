package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class WarningLevel extends ProbeState {
    public static final WarningLevel INSTANCE = new WarningLevel();

    public WarningLevel() {
        super(0);
    }
}
