package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class SpecialLevel extends ProbeState {
    public static final SpecialLevel INSTANCE = new SpecialLevel();

    public SpecialLevel() {
        super(0);
    }
}
