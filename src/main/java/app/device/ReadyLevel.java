package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class ReadyLevel extends ProbeState {
    public static final ReadyLevel INSTANCE = new ReadyLevel();

    public ReadyLevel() {
        super(0);
    }
}
