package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class RequiredLevel extends ProbeState {
    public static final RequiredLevel INSTANCE = new RequiredLevel();

    public RequiredLevel() {
        super(0);
    }
}
