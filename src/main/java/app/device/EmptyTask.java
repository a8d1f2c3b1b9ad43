package app.device;

/**
 * Stateless singleton task; its constructor passes 0 to BaseTask.
 */
public final class EmptyTask extends BaseTask {
    public static final EmptyTask INSTANCE = new EmptyTask();

    public EmptyTask() {
        super(0);
    }
}
