package app.device;

/**
 * Stateless singleton strategy; its constructor passes 0 to LimitBase.
 */
public final class BackoffStrategy extends LimitBase {
    public static final BackoffStrategy INSTANCE = new BackoffStrategy();

    public BackoffStrategy() {
        super(0);
    }
}
