package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class ErrorLevel extends ProbeState {
    public static final ErrorLevel INSTANCE = new ErrorLevel();

    public ErrorLevel() {
        super(0);
    }
}
