package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class MinimalLevel extends ProbeState {
    public static final MinimalLevel INSTANCE = new MinimalLevel();

    public MinimalLevel() {
        super(0);
    }
}
