package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class OpenLevel extends ProbeState {
    public static final OpenLevel INSTANCE = new OpenLevel();

    public OpenLevel() {
        super(0);
    }
}
