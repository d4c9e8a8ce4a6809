package unnamed;

import android.app.Activity;

/**
 * A search screen's task runner whose result goes to a TaskResultCallback. With cancelable, a new
 * runner under the same tag drops the result of the one before it, and cancel() drops its own.
 */
public class FilterTask<T> extends UpdateChecker<Object> {

    public FilterTask(BackgroundTask task, TaskResultCallback callback, Activity activity, String tag, boolean cancelable) {
        // The callback is adapted to the parent's form by method reference.
        super(task, callback::onResult, activity, tag, cancelable);
    }

    public void execute() {
        check();
    }

    /** Drops the result if it has not been delivered yet (when the task is cancelable). */
    public void cancel() {
        // A runner that is not cancelable ignores cancel and still delivers its result.
        if (single) {
            release();
        }
    }
}
