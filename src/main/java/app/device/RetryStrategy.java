package app.device;

/**
 * Stateless singleton strategy; its constructor passes 0 to DelayBase.
 */
public final class RetryStrategy extends DelayBase {
    public static final RetryStrategy INSTANCE = new RetryStrategy();

    public RetryStrategy() {
        super(0);
    }
}
