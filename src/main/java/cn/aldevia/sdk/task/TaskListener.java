package cn.aldevia.sdk.task;

/**
 * Receives the life of a {@link Task}: its start, each retry with the result that did not end it, and its end,
 * either with a result or with the error that stopped it.
 */
public interface TaskListener<T> {

    void onStart(Task<T> task);

    /**
     * result is one that did not end the task; onComplete receives the final one.
     */
    void onRetry(Task<T> task, T result);

    void onComplete(Task<T> task, T result);

    void onError(Task<T> task, Throwable error);
}
