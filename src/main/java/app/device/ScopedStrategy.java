package app.device;

/**
 * Stateless singleton strategy; its constructor passes 0 to ScopeBase.
 */
public final class ScopedStrategy extends ScopeBase {
    public static final ScopedStrategy INSTANCE = new ScopedStrategy();

    public ScopedStrategy() {
        super(0);
    }
}
