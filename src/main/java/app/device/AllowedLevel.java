package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class AllowedLevel extends ProbeState {
    public static final AllowedLevel INSTANCE = new AllowedLevel();

    public AllowedLevel() {
        super(0);
    }
}
