/*
 * Builds an ExecutorService whose threads come from the given ThreadFactory, for a given
 * ExecutorPriority.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorProvider {
    ExecutorService newExecutorService(
            ThreadFactory threadFactory,
            ExecutorPriority priority);
}
