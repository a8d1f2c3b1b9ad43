/*
 * Builds threads from the platform's default thread factory, wrapping each task in a
 * PriorityRunnable with 0 and giving every thread the same fixed name.
 */
package app.concurrent;

import app.common.NullChecks;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Creates threads with a given name.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    public NamedThreadFactory(String name) {
        NullChecks.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable r) {
        PriorityRunnable runnable = new PriorityRunnable(r, 0);
        Thread thread = defaultFactory.newThread(runnable);
        // Replaces the default pool-based name, so threads from one factory cannot be told apart
        // by name.
        thread.setName(name);
        return thread;
    }
}
