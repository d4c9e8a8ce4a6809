package cn.aldevia.sdk.task;

/**
 * A {@link TaskListener} that does nothing, so that a listener overrides only the callbacks it needs.
 */
public class TaskListenerAdapter<T> implements TaskListener<T> {

    /**
     * Every callback is empty, so an event that is not overridden is silently ignored.
     */
    @Override
    public void onStart(Task<T> task) {
    }

    @Override
    public void onRetry(Task<T> task, T result) {
    }

    @Override
    public void onComplete(Task<T> task, T result) {
    }

    @Override
    public void onError(Task<T> task, Throwable error) {
    }
}
