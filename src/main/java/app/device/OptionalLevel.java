package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class OptionalLevel extends ProbeState {
    public static final OptionalLevel INSTANCE = new OptionalLevel();

    public OptionalLevel() {
        super(0);
    }
}
