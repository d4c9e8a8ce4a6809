/*
 * Adapts the task library's TaskLogger.ILogger interface onto XLog: each method forwards to the
 * XLog method of the same name and level and returns XLog's int result, so task log output ends up
 * wherever XLog writes.
 */
package cn.aldevia.sdk.v5.module.main;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.task.TaskLogger;

public class TaskLoggerImpl implements TaskLogger.ILogger {

    @Override
    public int d(String s, String s1) {
        return XLog.d(s, s1);
    }

    @Override
    public int e(String s, String s1) {
        return XLog.e(s, s1);
    }

    @Override
    public int i(String s, String s1) {
        return XLog.i(s, s1);
    }

    @Override
    public int v(String s, String s1) {
        return XLog.v(s, s1);
    }

    @Override
    public int w(String s, String s1) {
        return XLog.w(s, s1);
    }

    @Override
    public int d(String s, String s1, Throwable throwable) {
        return XLog.d(s, s1, throwable);
    }

    @Override
    public int e(String s, String s1, Throwable throwable) {
        return XLog.e(s, s1, throwable);
    }

    @Override
    public int i(String s, String s1, Throwable throwable) {
        return XLog.i(s, s1, throwable);
    }

    @Override
    public int v(String s, String s1, Throwable throwable) {
        return XLog.v(s, s1, throwable);
    }

    @Override
    public int w(String s, String s1, Throwable throwable) {
        return XLog.w(s, s1, throwable);
    }

    @Override
    public int w(String s, Throwable throwable) {
        // This overload has no message argument, so null is passed in XLog's message position and
        // the tag and throwable go through as given.
        return XLog.w(s, null, throwable);
    }

}
