package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class SevereLevel extends ProbeState {
    public static final SevereLevel INSTANCE = new SevereLevel();

    public SevereLevel() {
        super(0);
    }
}
