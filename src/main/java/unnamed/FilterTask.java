package unnamed;

import android.app.Activity;

/**
 * Runs a Task2 on its own thread and hands the result to the callback on the activity's UI
 * thread, unless the task was cancelled (see {@link #cancel()}) or the activity is finishing.
 */
public class FilterTask<T> {
    public final Task2 task;
    public final ResultCallback2 callback;
    public final Activity activity;
    public final String tag;
    public final boolean cancelable;
    public volatile boolean cancelled;

    public FilterTask(Task2 task, ResultCallback2 callback, Activity activity, String tag, boolean cancelable) {
        this.task = task;
        this.callback = callback;
        this.activity = activity;
        this.tag = tag;
        this.cancelable = cancelable;
    }

    public void execute() {
        new Thread(() -> {
            Object result = task.execute();
            activity.runOnUiThread(() -> {
                if (!cancelled && !activity.isFinishing()) {
                    callback.onResult(task, result);
                }
            });
        }).start();
    }

    /** Drops the result if it has not been delivered yet (when the task is cancelable). */
    public void cancel() {
        if (cancelable) {
            cancelled = true;
        }
    }
}
