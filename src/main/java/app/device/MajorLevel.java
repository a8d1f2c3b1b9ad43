package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class MajorLevel extends ProbeState {
    public static final MajorLevel INSTANCE = new MajorLevel();

    public MajorLevel() {
        super(0);
    }
}
