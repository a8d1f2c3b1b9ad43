package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class TypedLevel extends ProbeState {
    public static final TypedLevel INSTANCE = new TypedLevel();

    public TypedLevel() {
        super(0);
    }
}
