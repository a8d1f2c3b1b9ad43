package app.device;

/**
 * Stateless singleton strategy; its constructor passes 0 to StrategyBase.
 */
public final class DefaultFallback extends StrategyBase {
    public static final DefaultFallback INSTANCE = new DefaultFallback();

    public DefaultFallback() {
        super(0);
    }
}
