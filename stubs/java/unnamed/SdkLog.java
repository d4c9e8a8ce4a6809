// Stand-in for the WeChat OpenSDK's log (not served): writes to the Android log.
package unnamed;

import android.util.Log;

public class SdkLog {
    public static void error(String tag, String msg, Object args) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
