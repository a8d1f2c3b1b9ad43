/*
 * Builds threads from the platform's default thread factory, wrapping each task in a
 * PriorityRunnable with 0 and naming it with the prefix plus a per-factory counter in square
 * brackets.
 */
package app.concurrent;

import app.common.NullChecks;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates threads named with a given prefix followed by a running number.
 */
public class NumberedThreadFactory implements ThreadFactory {

    private final AtomicInteger counter = new AtomicInteger();
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String namePrefix;

    public NumberedThreadFactory(String namePrefix) {
        NullChecks.checkNotNull(namePrefix, "Name must not be null");
        this.namePrefix = namePrefix;
    }

    @Override
    public final Thread newThread(Runnable r) {
        PriorityRunnable runnable = new PriorityRunnable(r, 0);
        Thread thread = defaultFactory.newThread(runnable);
        // getAndIncrement hands back the old value atomically, so numbering starts at 0 and
        // concurrent calls never share a number; with prefix "io" the threads become io[0], io[1],
        // io[2].
        int number = counter.getAndIncrement();
        thread.setName(namePrefix + "[" + number + "]");
        return thread;
    }
}
