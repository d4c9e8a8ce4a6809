/*
 * A logging facade whose static methods forward to whichever ILogger is stored in sInternalLogger,
 * returning -1 when that field is null. The default implementation maps each level to a priority
 * constant and calls print. print truncates the tag, timestamps the line and writes it to standard
 * out, or to standard error for ERROR. setLoggerImpl swaps the implementation, and getLogger
 * exposes it so other classes can route their output through the same logger.
 */
package cn.aldevia.restful;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    /**
     * Every method returns an int. The default implementation returns the priority it logged at,
     * for example 5 for a warning.
     */
    public interface ILogger {
        public int d(final String tag, final String msg);


        public int e(final String tag, final String msg);


        public int i(final String tag, final String msg);


        public int v(final String tag, final String msg);


        public int w(final String tag, final String msg);


        public int d(final String tag, final String msg, final Throwable t);


        public int e(final String tag, final String msg, final Throwable t);


        public int i(final String tag, final String msg, final Throwable t);


        public int v(final String tag, final String msg, final Throwable t);


        public int w(final String tag, final String msg, final Throwable t);


        public int w(final String tag, final Throwable t);
    }

    /**
     * Priority constant for debug messages.
     */
    public static final int DEBUG = 3;
    /**
     * Priority constant for error messages; printed to standard error.
     */
    public static final int ERROR = 6;
    /**
     * Priority constant for info messages.
     */
    public static final int INFO = 4;
    /**
     * Priority constant for verbose messages.
     */
    public static final int VERBOSE = 2;
    /**
     * Priority constant for warning messages.
     */
    public static final int WARN = 5;
    /**
     * The maximum length of a tag before it gets truncated.
     */
    private static final int LOGCAT_MAX_TAG_LENGTH = 24;
    /**
     * Integer.MAX_VALUE, which is higher than every priority constant declared here.
     */
    public static final int NONE = Integer.MAX_VALUE;
    public static int BUFFER_LEVEL = NONE;
    public static int DEBUG_LEVEL = NONE;

    /**
     * The default implementation passes each call to print with the matching priority. The w(tag,
     * t) variant passes a null message, which print turns into an empty string.
     */
    public static ILogger sInternalLogger = new ILogger() {
        @Override
        public int v(final String tag, final String msg) {
            return print(VERBOSE, tag, msg, null);
        }

        @Override
        public int v(final String tag, final String msg, final Throwable t) {
            return print(VERBOSE, tag, msg, t);
        }

        @Override
        public int w(final String tag, final String msg) {
            return print(WARN, tag, msg, null);
        }

        @Override
        public int w(final String tag, final String msg, final Throwable t) {
            return print(WARN, tag, msg, t);
        }

        @Override
        public int w(final String tag, final Throwable t) {
            return print(WARN, tag, null, t);
        }

        @Override
        public int i(final String tag, final String msg) {
            return print(INFO, tag, msg, null);
        }

        @Override
        public int i(final String tag, final String msg, final Throwable t) {
            return print(INFO, tag, msg, t);
        }

        @Override
        public int d(final String tag, final String msg) {
            return print(DEBUG, tag, msg, null);
        }

        @Override
        public int d(final String tag, final String msg, final Throwable t) {
            return print(DEBUG, tag, msg, t);
        }

        @Override
        public int e(final String tag, final String msg) {
            return print(ERROR, tag, msg, null);
        }

        @Override
        public int e(final String tag, final String msg, final Throwable t) {
            return print(ERROR, tag, msg, t);
        }
    };


    /**
     * Each static wrapper returns -1 instead of throwing when no logger is set. Because
     * setLoggerImpl ignores null, this happens only if the public field is set to null directly.
     */
    public static int v(final String tag, final String msg) {
        if (sInternalLogger != null) {
            return sInternalLogger.v(tag, msg);
        } else {
            return -1;
        }
    }

    public static int v(final String tag, final String msg, final Throwable t) {
        if (sInternalLogger != null) {
            return sInternalLogger.v(tag, msg, t);
        } else {
            return -1;
        }
    }

    public static int w(final String tag, final String msg) {
        if (sInternalLogger != null) {
            return sInternalLogger.w(tag, msg);
        } else {
            return -1;
        }
    }

    public static int w(final String tag, final String msg, final Throwable t) {
        if (sInternalLogger != null) {
            return sInternalLogger.w(tag, msg, t);
        } else {
            return -1;
        }
    }

    public static int w(final String tag, final Throwable t) {
        if (sInternalLogger != null) {
            return sInternalLogger.w(tag, t);
        } else {
            return -1;
        }
    }

    public static int i(final String tag, final String msg) {
        if (sInternalLogger != null) {
            return sInternalLogger.i(tag, msg);
        } else {
            return -1;
        }
    }

    public static int i(final String tag, final String msg, final Throwable t) {
        if (sInternalLogger != null) {
            return sInternalLogger.i(tag, msg, t);
        } else {
            return -1;
        }
    }

    public static int d(final String tag, final String msg) {
        if (sInternalLogger != null) {
            return sInternalLogger.d(tag, msg);
        } else {
            return -1;
        }
    }

    public static int d(final String tag, final String msg, final Throwable t) {
        if (sInternalLogger != null) {
            return sInternalLogger.d(tag, msg, t);
        } else {
            return -1;
        }
    }

    public static int e(final String tag, final String msg) {
        if (sInternalLogger != null) {
            return sInternalLogger.e(tag, msg);
        } else {
            return -1;
        }
    }

    public static int e(final String tag, final String msg, final Throwable t) {
        if (sInternalLogger != null) {
            return sInternalLogger.e(tag, msg, t);
        } else {
            return -1;
        }
    }

    /**
     * A null argument is ignored, so the previous logger stays in place.
     */
    public static void setLoggerImpl(final ILogger logger) {
        if (logger != null) {
            sInternalLogger = logger;
        }
    }

    public static ILogger getLogger() {
        return sInternalLogger;
    }

    /**
     * Builds one output line and returns the given priority unchanged. A null tag becomes empty.
     */
    public static int print(int priority, String tag, final String msg,
                             final Throwable t) {
        String mtag;
        if (tag == null) {
            mtag = "";
        } else {

            int length = tag.length();
            // Tags longer than 24 characters are cut; a 30-character tag keeps only its first 24.
            if (length > LOGCAT_MAX_TAG_LENGTH) {
                mtag = tag.substring(0, LOGCAT_MAX_TAG_LENGTH);
            } else {
                mtag = tag;
            }
        }

        String mMsg = msg;

        if (mMsg == null) {
            mMsg = "";
        }

        // The Date and SimpleDateFormat are created on first use and then reused by every later
        // call, with the Date reset to the current time each time.
        if (sDate == null) {
            sDate = new Date();
        }
        if (sDateFormat == null) {
            sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        }
        sDate.setTime(System.currentTimeMillis());

        // The line has three parts: the timestamp, the tag left-justified and padded to 24
        // characters, then two spaces and the message. For example, tag "Net" is followed by 21
        // padding spaces.
        String message = String.format("%1$s %2$-" + LOGCAT_MAX_TAG_LENGTH
                + "s  %3$s", sDateFormat.format(sDate), mtag, mMsg);

        // The stack trace goes to standard error before the message line is printed.
        if (t != null) {
            t.printStackTrace();
        }

        // Only ERROR goes to standard error. Every other priority, including custom values, goes
        // to standard out.
        if (priority == ERROR) {
            System.err.println(message);
        } else {
            System.out.println(message);
        }
        return priority;
    }

    /**
     * Shared by all print calls and created lazily there.
     */
    public static SimpleDateFormat sDateFormat;

    public static Date sDate;
}
