/*
 * Continuation that computes nothing itself: when the origin task finishes, it schedules a
 * ContinuationRunnable on the given executor with the source, the next continuation and the
 * finished task, and returns null at once.
 */
package unnamed;

import java.util.concurrent.Executor;

public class ContinuationTask implements TaskContinuation {
    public final TaskResultSource source;
    public final TaskContinuation continuation;
    public final Executor executor;
    public final CancelToken cancellationToken;

    public ContinuationTask(TaskResult task, TaskResultSource source, TaskContinuation continuation, Executor executor) {
        this.source = source;
        this.continuation = continuation;
        this.executor = executor;
        this.cancellationToken = null;
    }

    @Override
    public Object then(TaskResult origin) {

        try {
            this.executor.execute(new ContinuationRunnable(this.source, this.continuation, origin));
        } catch (Exception e) {
            source.setError(new ExecutionError(e));
        }

        return null;
    }
}
