package app.device;

public abstract class BaseHolder {
    public BaseHolder() {
    }

    /**
     * Ignores its int argument and only delegates to the no-arg constructor.
     */
    public BaseHolder(int marker) {
        this();
    }
}
