package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class ValidLevel extends ProbeState {
    public static final ValidLevel INSTANCE = new ValidLevel();

    public ValidLevel() {
        super(0);
    }
}
