package app.device;

/**
 * Stateless singleton strategy; its constructor passes 0 to StrategyBase.
 */
public final class DefaultStrategy extends StrategyBase {
    public static final DefaultStrategy INSTANCE = new DefaultStrategy();

    public DefaultStrategy() {
        super(0);
    }
}
