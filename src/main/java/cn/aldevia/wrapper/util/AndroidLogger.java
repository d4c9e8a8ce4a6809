package cn.aldevia.wrapper.util;

import android.util.Log;

import cn.aldevia.sdk.common.BaseLog;

/**
 * Prints the SDK's log lines through android.util.Log; the SDK's levels are Log's priorities.
 */
public class AndroidLogger implements BaseLog.Loggable {

    @Override
    public int log(int level, String tag, String msg) {
        // Returns Log.println's byte count; level must be a Log priority, VERBOSE to ASSERT.
        return Log.println(level, tag, msg);
    }
}
