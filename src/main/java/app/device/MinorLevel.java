package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class MinorLevel extends ProbeState {
    public static final MinorLevel INSTANCE = new MinorLevel();

    public MinorLevel() {
        super(0);
    }
}
