package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class MediumLevel extends ProbeState {
    public static final MediumLevel INSTANCE = new MediumLevel();

    public MediumLevel() {
        super(0);
    }
}
