package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class ActiveLevel extends ProbeState {
    public static final ActiveLevel INSTANCE = new ActiveLevel();

    public ActiveLevel() {
        super(0);
    }
}
