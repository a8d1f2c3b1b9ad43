package app.device;

public abstract class FailureHolder {
    public final Throwable cause;

    public FailureHolder(Throwable cause) {
        this.cause = cause;
    }

    /**
     * Ignores its int marker and only stores the given cause.
     */
    public FailureHolder(Throwable cause, int marker) {
        this(cause);
    }
}
