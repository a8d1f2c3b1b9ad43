package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class InfoLevel extends ProbeState {
    public static final InfoLevel INSTANCE = new InfoLevel();

    public InfoLevel() {
        super(0);
    }
}
