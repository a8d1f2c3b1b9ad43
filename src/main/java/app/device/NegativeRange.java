package app.device;

public final class NegativeRange extends Priority {
    public static final NegativeRange INSTANCE = new NegativeRange();

    public NegativeRange() {
        // The only Priority subclass here with a non-zero first argument, -3.
        super(-3, 0);
    }
}
