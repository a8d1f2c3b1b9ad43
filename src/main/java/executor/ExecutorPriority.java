package executor;

/**
 * Hint passed to providers. The default provider ignores it.
 */
public enum ExecutorPriority {
    /**
     * Prioritize low power usage.
     */
    LOW_POWER,
    /**
     * Prioritize performance.
     */
    HIGH_SPEED;

}
