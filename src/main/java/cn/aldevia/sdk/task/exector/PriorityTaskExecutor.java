/*
 * TaskExecutor whose pool keeps waiting tasks in priority order. PriorityExecutor overrides both
 * newTaskFor methods to wrap each submitted Runnable or Callable in a PriorityTask. The priority
 * comes from getPriority when the task implements PriorityProvider, and is PRIORITY_LOW otherwise.
 * PriorityTaskComparator then casts queued items back to PriorityTask and puts higher priorities
 * at the head of the PriorityBlockingQueue. Ordering only matters once every worker is busy and
 * tasks wait. Queued items must arrive through submit so that they have been wrapped.
 */
package cn.aldevia.sdk.task.exector;

import cn.aldevia.sdk.task.TaskExecutor;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityTaskExecutor extends TaskExecutor {

    /**
     * The 5 is only a field default; the one constructor always overwrites it.
     */
    public int mThreadNum = 5;

    public PriorityTaskExecutor(int threadNum) {
        mThreadNum = threadNum;
    }

    @Override
    public ExecutorService createExecutorService() {
        return new PriorityExecutor(mThreadNum);
    }


    public static class PriorityExecutor extends ThreadPoolExecutor {

        public PriorityExecutor(int maxThread) {
            // Threads above the core size are started only when the queue refuses the task; a
            // PriorityBlockingQueue never refuses, so the core size is set to maxThread so that
            // up to maxThread workers run.
            super(maxThread, maxThread, 0, TimeUnit.SECONDS, new PriorityBlockingQueue<>(11, new PriorityTaskComparator()));
        }

        public PriorityExecutor(int maxThread, ThreadFactory threadFactory) {
            super(maxThread, maxThread, 0, TimeUnit.SECONDS, new PriorityBlockingQueue<>(11, new PriorityTaskComparator()), threadFactory);
        }

        public PriorityExecutor(int maxThread, RejectedExecutionHandler handler) {
            super(0, maxThread, 0, TimeUnit.SECONDS, new PriorityBlockingQueue<>(11, new PriorityTaskComparator()), handler);
        }

        public PriorityExecutor(int maxThread, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
            super(0, maxThread, 0, TimeUnit.SECONDS, new PriorityBlockingQueue<>(11, new PriorityTaskComparator()), threadFactory, handler);
        }

        /**
         * FutureTask with a fixed priority. The value is read once, when the task is wrapped, so
         * later changes inside the provider do not reorder it.
         */
        public static final class PriorityTask<V> extends FutureTask<V> implements Comparable<PriorityTask<V>> {
            public final int priority;

            public PriorityTask(int priority, Runnable runnable, V result) {
                super(runnable, result);
                this.priority = priority;
            }

            public PriorityTask(int priority, Callable<V> callable) {
                super(callable);
                this.priority = priority;
            }

            // Higher priority sorts first
            @Override
            public int compareTo(PriorityTask<V> another) {
                // The difference is mapped to -1, 0 or 1. With this=2 and another=0, diff is -2
                // and the result is -1, so this task sorts ahead.
                long diff = another.priority - this.priority;
                return 0 == diff ? 0 : (0L > diff ? -1 : 1);
            }
        }

        public static class PriorityTaskComparator implements Comparator<Runnable> {
            private PriorityTaskComparator() {
            }

            @Override
            public int compare(Runnable o1, Runnable o2) {
                // Both casts are unchecked, so a queued Runnable that is not a PriorityTask makes
                // compare throw ClassCastException.
                @SuppressWarnings("unchecked")
                PriorityTask<Object> ot1 = (PriorityTask<Object>) o1;
                @SuppressWarnings("unchecked")
                PriorityTask<Object> ot2 = (PriorityTask<Object>) o2;
                return ot1.compareTo(ot2);
            }
        }

        /**
         * submit(Runnable, result) calls this to wrap the runnable for priority queueing. It falls
         * back to PRIORITY_LOW when the runnable does not implement PriorityProvider.
         */
        @Override
        public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T t) {
            if (runnable instanceof PriorityProvider) {
                return new PriorityTask<>(((PriorityProvider) runnable).getPriority(), runnable, t);
            } else {
                return new PriorityTask<>(PriorityProvider.PRIORITY_LOW, runnable, t);
            }
        }

        /**
         * Callable counterpart of the method above, reached through submit(Callable), with the
         * same PRIORITY_LOW fallback.
         */
        @Override
        public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
            if (callable instanceof PriorityProvider) {
                return new PriorityTask<>(((PriorityProvider) callable).getPriority(), callable);
            } else {
                return new PriorityTask<>(PriorityProvider.PRIORITY_LOW, callable);
            }
        }
    }
}
