/*
 * Runs RetryUntilTimeoutTask subclasses through a TaskQueue on a SerialTaskExecutor and checks
 * when retries stop. FlakyTask fails a set number of runs and then answers. The helper run builds
 * one that retries every 20 ms within a given total timeout, submits it and blocks on the Outcome
 * latch, which either callback releases. Each test instance gets its own queue, stopped after the
 * test.
 */
package cn.aldevia.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.aldevia.sdk.task.exception.TimeoutException;
import cn.aldevia.sdk.task.exector.SerialTaskExecutor;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;

/** Runs tasks of the retry chain through a task queue, as the SDK's managers do. */
public class TaskFrameworkTest {

    private final TaskQueue queue = new TaskQueue(new SerialTaskExecutor(), true);

    @After
    public void stopQueue() {
        queue.stop(true);
    }

    /** Fails {@code failures} times with an error, then answers "done". */
    static class FlakyTask extends RetryUntilTimeoutTask<String> {
        /**
         * Counts every call of execute, including the one that succeeds; atomic because the test
         * reads it from its own thread once the latch opens.
         */
        final AtomicInteger runs = new AtomicInteger();
        final int failures;

        FlakyTask(Builder b, int failures) {
            super(b);
            this.failures = failures;
        }

        @Override
        public void execute() {
            // With failures = 2, runs 1 and 2 set an error and run 3 sets "done".
            if (runs.incrementAndGet() <= failures) {
                setError(new IllegalStateException("not yet"));
            } else {
                setResult("done");
            }
        }

        static class Builder extends RetryUntilTimeoutTask.Builder<FlakyTask, Builder, String> {
            /**
             * Set on the builder after the chained setters, which return Builder, and handed to
             * the task by build.
             */
            int failures;

            @Override
            public FlakyTask build() {
                return new FlakyTask(this, failures);
            }
        }
    }

    static class Outcome extends TaskListenerAdapter<String> {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();

        @Override
        public void onComplete(Task<String> task, String value) {
            result.set(value);
            done.countDown();
        }

        @Override
        public void onError(Task<String> task, Throwable e) {
            error.set(e);
            done.countDown();
        }
    }

    private FlakyTask run(int failures, int totalTimeout, Outcome outcome) throws InterruptedException {
        FlakyTask.Builder b = new FlakyTask.Builder()
                .setRetryInterval(20)
                .setTotalTimeout(totalTimeout)
                .setListener(outcome);
        b.failures = failures;
        FlakyTask task = b.build();
        queue.submit(task);
        // Bounds the wait at 5 s, so a task that never ends fails the test instead of hanging it.
        assertTrue("the task ended", outcome.done.await(5, TimeUnit.SECONDS));
        return task;
    }

    @Test
    public void retriesUntilTheTaskAnswers() throws Exception {
        Outcome outcome = new Outcome();
        FlakyTask task = run(2, 3000, outcome);

        assertEquals("done", outcome.result.get());
        assertNull(outcome.error.get());
        // Two failed runs, then the third that answered.
        assertEquals(3, task.runs.get());
    }

    /** The executor keys tasks by id, so tasks built without one must not share it. */
    @Test
    public void tasksBuiltWithoutAnIdStayApart() {
        Set<Task<String>> tasks = new HashSet<>();
        for (int i = 0; i < 500; i++) {
            tasks.add(new FlakyTask.Builder().build());
        }
        assertEquals(500, tasks.size());
    }

    @Test
    public void stopsRetryingAtTheTotalTimeout() throws Exception {
        Outcome outcome = new Outcome();
        // Integer.MAX_VALUE failures means no run can succeed before the timeout.
        FlakyTask task = run(Integer.MAX_VALUE, 300, outcome);

        // the error of the last run, or the timeout when it came between two runs
        Throwable error = outcome.error.get();
        assertNull(outcome.result.get());
        assertTrue(String.valueOf(error), error instanceof IllegalStateException || error instanceof TimeoutException);
        assertTrue(task.isTotalTimeout());
        // More than one run shows it retried; at one run per 20 ms, at most 300 / 20 + 1 = 16 runs
        // fit into 300 ms, counting the first.
        assertTrue("runs: " + task.runs.get(), task.runs.get() > 1 && task.runs.get() <= 300 / 20 + 1);
    }
}
