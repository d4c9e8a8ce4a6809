package unnamed;

import android.util.Log;

/**
 * The debug pages' log: one line each to the system log.
 */
public class LogManager {
    public static void log(String message) {
        // Written at info level under the fixed tag LogManager, so filter logcat by that tag.
        Log.i("LogManager", message);
    }
}
