package app.device;

public abstract class BaseSettings {
    public BaseSettings() {
    }

    /**
     * Ignores its int argument and only delegates to the no-arg constructor.
     */
    public BaseSettings(int marker) {
        this();
    }
}
