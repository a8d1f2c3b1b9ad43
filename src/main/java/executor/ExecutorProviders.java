/*
 * Gives callers the current ExecutorProvider, which starts as a built-in default that makes
 * single-thread pools.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorProviders {

    private static final ExecutorProvider defaultProvider = new DefaultExecutorProvider();

    /**
     * Volatile, so a provider written on one thread is seen by reads on other threads.
     */
    private static volatile ExecutorProvider provider = defaultProvider;

    public static ExecutorProvider getProvider() {
        return provider;
    }

    private static class DefaultExecutorProvider implements ExecutorProvider {
        @Override
        public ExecutorService newExecutorService(
                ThreadFactory threadFactory,
                ExecutorPriority priority) {
            return createThreadPool(1, threadFactory, priority);
        }

        public ExecutorService createThreadPool(
                int nThreads,
                ThreadFactory threadFactory,
                ExecutorPriority priority) {
            // Equal core and maximum sizes with an unbounded queue: extra tasks wait in the queue
            // rather than add threads or get rejected.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    nThreads,
                    nThreads,
                    60L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    threadFactory
            );
            // Even core threads end after 60 idle seconds, so an idle pool holds no threads; this
            // relies on the nonzero keep-alive above.
            executor.allowCoreThreadTimeOut(true);
            // Callers cannot cast the wrapper back to ThreadPoolExecutor to resize or reconfigure
            // it.
            return Executors.unconfigurableExecutorService(executor);
        }
    }
}
