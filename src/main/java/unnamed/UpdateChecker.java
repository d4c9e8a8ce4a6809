package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a BackgroundTask off the UI thread and hands its result to the callback on the UI thread. Runners
 * are kept under their tag so AppUtils.releaseChecker can drop one when its screen goes away;
 * a released runner delivers nothing.
 */
public class UpdateChecker<T> {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final Map<String, UpdateChecker> running = new ConcurrentHashMap<>();

    /** Receives the task's result on the UI thread. */
    public interface Callback<T> {
        void onResult(BackgroundTask task, T result);
    }

    public final BackgroundTask task;
    public final Callback<T> callback;
    public final Context context;
    public final String tag;
    public final boolean single;
    public volatile boolean released;

    /** single: a new runner under the same tag releases the one before it. */
    public UpdateChecker(BackgroundTask task, Callback<T> callback, Context context, String tag, boolean single) {
        this.task = task;
        this.callback = callback;
        this.context = context;
        this.tag = tag;
        this.single = single;
    }

    public void check() {
        // The put happens whether or not single is set, so the newest runner always owns the tag.
        // release() on an older runner then leaves the map entry alone, because remove(tag, this)
        // no longer matches.
        UpdateChecker old = running.put(tag, this);
        // old != this stops a second check() on the same runner from releasing itself.
        if (single && old != null && old != this) {
            old.released = true;
        }
        executor.execute(new SafeRunner(this));
    }

    /** Runs the task on the calling (worker) thread and posts the result to the UI thread. */
    @SuppressWarnings("unchecked")
    public static void startCheck(UpdateChecker checker) {
        Object result = checker.task.execute();
        new Handler(Looper.getMainLooper()).post(() -> {
            // This is checked on the UI thread at delivery time, so a release after the task
            // finished still suppresses the result.
            if (!checker.released) {
                checker.callback.onResult(checker.task, result);
            }
        });
    }

    /** Stops delivery of this runner's result and forgets it. */
    public void release() {
        released = true;
        running.remove(tag, this);
    }
}
