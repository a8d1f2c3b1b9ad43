package app.device;

/**
 * Stateless singleton strategy; its constructor passes 0 to DelayBase.
 */
public final class ImmediateStrategy extends DelayBase {
    public static final ImmediateStrategy INSTANCE = new ImmediateStrategy();

    public ImmediateStrategy() {
        super(0);
    }
}
