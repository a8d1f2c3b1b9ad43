package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class PreferredLevel extends ProbeState {
    public static final PreferredLevel INSTANCE = new PreferredLevel();

    public PreferredLevel() {
        super(0);
    }
}
