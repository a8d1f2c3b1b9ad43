package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class EnabledLevel extends ProbeState {
    public static final EnabledLevel INSTANCE = new EnabledLevel();

    public EnabledLevel() {
        super(0);
    }
}
