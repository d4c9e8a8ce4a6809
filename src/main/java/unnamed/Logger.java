/*
 * Logging interface with two implementations, one writing to Android's Log under a fixed tag and
 * one printing to standard output. The Android variant maps java.util.logging levels onto Android
 * priorities by numeric value and skips Level.OFF; with a throwable it appends a newline and the
 * stack trace text to the message. A static check records whether android.util.Log can be loaded.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Level;

/**
 * 日志输出接口
 */
public interface Logger {

    void log(Level level, String msg);

    void log(Level level, String msg, Throwable throwable);

    public static class AndroidLogger implements Logger {

        public static final boolean hasAndroidLog;

        static {
            // A missing android.util.Log class leaves hasAndroidLog false instead of failing class
            // initialisation.
            boolean found = false;
            try {
                Class.forName("android.util.Log");
                found = true;
            } catch (ClassNotFoundException ignored) {
            }

            hasAndroidLog = found;
        }

        public final String tag;


        public AndroidLogger(String tag) {
            this.tag = tag;
        }

        @Override
        public void log(Level level, String msg) {
            if (level != Level.OFF) {
                android.util.Log.println(toAndroidPriority(level), tag, msg);
            }
        }

        @Override
        public void log(Level level, String msg, Throwable throwable) {
            if (level != Level.OFF) {
                // The message and the stack trace are joined into one string so they go out as a
                // single log entry.
                android.util.Log.println(toAndroidPriority(level), tag, StringUtils.concatToBuilder(msg, "\n")
                        .append(android.util.Log.getStackTraceString(throwable))
                        .toString());
            }
        }

        /**
         * 将 java.util.logging 级别转换为 Android 日志优先级
         */
        public int toAndroidPriority(Level level) {
            int level_value = level.intValue();
            // With the standard level values, FINEST 300 and FINER 400 map to VERBOSE, FINE 500
            // and CONFIG 700 to DEBUG, INFO 800 to INFO, WARNING 900 to WARN, and SEVERE 1000 or
            // above to ERROR.
            if (level_value < 800) {
                if (level_value < 500) {
                    return Log.VERBOSE;
                } else {
                    return Log.DEBUG;
                }
            } else if (level_value < 900) {
                return Log.INFO;
            } else if (level_value < 1000) {
                return Log.WARN;
            } else {
                return Log.ERROR;
            }
        }
    }

    public static class ConsoleLogger implements Logger {

        @Override
        public void log(Level level, String msg) {
            System.out.println("[" + level + "] " + msg);
        }

        @Override
        public void log(Level level, String msg, Throwable throwable) {
            // Unlike the Android variant, Level.OFF messages are printed too, and stack traces go
            // to System.out.
            System.out.println("[" + level + "] " + msg);
            throwable.printStackTrace(System.out);
        }
    }
}
