package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Hands results back to the UI thread, where views may be touched.
 */
public class MainThreadScheduler {

    public static Executor mainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Each call makes a new Handler, and tasks run on the main looper in the order they were
        // posted.
        return handler::post;
    }
}
