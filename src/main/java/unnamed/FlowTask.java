package unnamed;

import android.app.Activity;

/**
 * Runs a screen's work off the UI thread, then finishes it on the activity's UI thread unless it
 * was cancelled (AppUtils.cancelTask with the screen's tag) or the activity is finishing.
 */
public abstract class FlowTask {
    public final Activity activity;
    public final String tag;
    public final boolean cancelable;
    public volatile boolean cancelled;

    protected FlowTask(Activity activity, String tag, boolean cancelable) {
        this.activity = activity;
        this.tag = tag;
        this.cancelable = cancelable;
    }

    public void execute(Object... params) {
        new Thread(() -> {
            Object result = doInBackground(params);
            activity.runOnUiThread(() -> {
                if (!cancelled && !activity.isFinishing()) {
                    onPostExecute(result);
                }
            });
        }).start();
    }

    /** Drops the outcome if it has not been delivered yet (when the task is cancelable). */
    public void cancel() {
        if (cancelable) {
            cancelled = true;
        }
    }

    protected abstract Object doInBackground(Object... params);

    protected abstract void onPostExecute(Object result);
}
