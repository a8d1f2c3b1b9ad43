package app.device;

/**
 * Stateless singleton; use INSTANCE rather than constructing further copies of it.
 */
public final class NoneLevel extends ProbeState {
    public static final NoneLevel INSTANCE = new NoneLevel();

    public NoneLevel() {
        super(0);
    }
}
