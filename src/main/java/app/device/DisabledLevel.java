package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class DisabledLevel extends ProbeState {
    public static final DisabledLevel INSTANCE = new DisabledLevel();

    public DisabledLevel() {
        super(0);
    }
}
