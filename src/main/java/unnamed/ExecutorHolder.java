/*
 * Holds a process-wide executor service and a depth-limited executor that runs tasks on the
 * calling thread. Off Android the pool is a cached thread pool, and on Android a factory builds
 * it. The bounded executor hands tasks to that pool once nested calls on one thread pass 15, which
 * caps how deep tasks that submit more tasks can grow the stack.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public static final ExecutorHolder INSTANCE = new ExecutorHolder();
    public final Executor boundedExecutor;
    public final ExecutorService executor;

    // Runs tasks inline until nesting on this thread exceeds 15, then hands them to the shared pool.
    public static class BoundedExecutor implements Executor {
        /**
         * Per-thread nesting count; a missing entry means zero, and the entry is removed rather
         * than stored as 0.
         */
        public ThreadLocal<Integer> depth;

        private BoundedExecutor() {
            this.depth = new ThreadLocal<>();
        }

        /**
         * Lowers this thread's count and removes the entry when it reaches zero, so idle threads
         * keep no value.
         */
        public final int decrementDepth() {
            Integer num = this.depth.get();
            if (num == null) {
                num = 0;
            }
            int intValue = num - 1;
            if (intValue == 0) {
                this.depth.remove();
            } else {
                this.depth.set(intValue);
            }
            return intValue;
        }

        @Override  // java.util.concurrent.Executor
        public void execute(Runnable runnable) {
            Integer num = this.depth.get();
            if (num == null) {
                num = 0;
            }
            int intValue = num + 1;
            this.depth.set(intValue);
            try {
                // The sixteenth nested call sees depth 16 and goes to the pool; calls 1 to 15 run
                // inline.
                if (intValue > 15) {
                    ExecutorHolder.INSTANCE.executor.execute(runnable);
                } else {
                    runnable.run();
                }
            } finally {
                // finally keeps the count balanced even when the task throws.
                decrementDepth();
            }
        }
    }

    public ExecutorHolder() {
        String javaRuntime = System.getProperty("java.runtime.name");
        // Detects Android by the runtime name; a missing property counts as not Android.
        boolean nonAndroid = javaRuntime == null || !javaRuntime.toLowerCase(Locale.US).contains("android");
        this.executor = nonAndroid ? Executors.newCachedThreadPool() : ThreadPoolFactory.create();
        Executors.newSingleThreadScheduledExecutor();
        this.boundedExecutor = new BoundedExecutor();
    }
}
