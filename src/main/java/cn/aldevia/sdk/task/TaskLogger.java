/*
 * Routes every log call through one replaceable ILogger held in the static sInternalLogger field,
 * so callers use the static v/d/i/w/e methods and never hold a logger themselves. Each static
 * method reads the field once, forwards the call with its tag, message and optional Throwable, and
 * returns what the logger returns, or -1 when no logger is set. The built-in default writes every
 * level in the same format to standard output. setLoggerImpl swaps the implementation for all
 * later calls.
 */
package cn.aldevia.sdk.task;

/**
 * Logger util for call internal logger component method
 */
public class TaskLogger {
    public static final int ERROR = 6;
    public static final int INFO = 4;
    public static final int NONE = Integer.MAX_VALUE;
    public static final int VERBOSE = 2;
    public static final int WARN = 5;
    public static final int DEBUG = 3;
    public static final String TAG = "Logger";
    public static int DEBUG_LEVEL = Integer.MAX_VALUE;
    public static int BUFFER_LEVEL = Integer.MAX_VALUE;
    /**
     * Default logger. Every level, with or without a Throwable, goes through the same printer and
     * returns 0, so the output does not show which level was used.
     */
    public static ILogger sInternalLogger = new ILogger() {
        // Whatever the caller passed as the tag fills the "level" parameter and appears in the
        // brackets. For example, d("Queue", "hi") prints "[Queue] hi", and with an exception whose
        // message is "boom" it prints "[Queue] hi <- boom".
        private int printLog(String level, String message, Throwable throwable) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            buffer.append(level);
            buffer.append("] ");
            buffer.append(message);
            if (throwable != null) {
                buffer.append(" <- ");
                buffer.append(throwable.getMessage());
            }

            System.out.println(buffer.toString());
            return 0;
        }

        @Override
        public int v(String tag, String msg) {
            return printLog(tag, msg, null);
        }

        @Override
        public int d(String tag, String msg) {
            return printLog(tag, msg, null);
        }

        @Override
        public int i(String tag, String msg) {
            return printLog(tag, msg, null);
        }

        @Override
        public int w(String tag, String msg) {
            return printLog(tag, msg, null);
        }

        @Override
        public int e(String tag, String msg) {
            return printLog(tag, msg, null);
        }

        @Override
        public int v(String tag, String msg, Throwable e) {
            return printLog(tag, msg, e);
        }

        @Override
        public int d(String tag, String msg, Throwable e) {
            return printLog(tag, msg, e);
        }

        @Override
        public int i(String tag, String msg, Throwable e) {
            return printLog(tag, msg, e);
        }

        @Override
        public int w(String tag, String msg, Throwable e) {
            return printLog(tag, msg, e);
        }

        @Override
        public int w(String tag, Throwable e) {
            // The message is null here, and StringBuffer appends a null String as the text "null",
            // so w("Queue", ex) prints "[Queue] null <- " followed by the exception message.
            return printLog(tag, null, e);
        }

        @Override
        public int e(String tag, String msg, Throwable e) {
            return printLog(tag, msg, e);
        }


    };

    public static int d(String tag, String msg) {
        // The field is copied into a local first, so a setLoggerImpl(null) that runs between the
        // null check and the call cannot make this call throw. The same pattern is repeated in
        // every static method below.
        ILogger logger = sInternalLogger;
        if (logger != null) {
            return logger.d(tag, msg);
        }
        return -1;
    }

    public static int e(String tag, String msg) {
        ILogger logger = sInternalLogger;
        if (logger != null) {
            return logger.e(tag, msg);
        }
        return -1;
    }

    public static int i(String tag, String msg) {
        ILogger logger = sInternalLogger;
        if (logger != null) {
            return logger.i(tag, msg);
        }
        return -1;
    }

    /**
     * Replaces the logger for all later calls from any thread. Passing null silences logging, and
     * every static method then returns -1.
     */
    public static void setLoggerImpl(ILogger logger) {
        sInternalLogger = logger;
    }

    public static int v(String tag, String msg) {
        ILogger logger = sInternalLogger;
        if (logger != null) {
            return logger.v(tag, msg);
        }
        return -1;
    }

    public static int w(String tag, String msg) {
        ILogger logger = sInternalLogger;
        if (logger != null) {
            return logger.w(tag, msg);
        }
        return -1;
    }

    public static int d(String tag, String msg, Throwable e) {
        ILogger logger = sInternalLogger;
        if (logger != null) {
            return logger.d(tag, msg, e);
        }
        return -1;
    }

    public static int e(String tag, String msg, Throwable e) {
        ILogger logger = sInternalLogger;
        if (logger != null) {
            return logger.e(tag, msg, e);
        }
        return -1;
    }

    public static int i(String tag, String msg, Throwable e) {
        ILogger logger = sInternalLogger;
        if (logger != null) {
            return logger.i(tag, msg, e);
        }
        return -1;
    }

    public static int v(String tag, String msg, Throwable e) {
        ILogger logger = sInternalLogger;
        if (logger != null) {
            return logger.v(tag, msg, e);
        }
        return -1;
    }

    public static int w(String tag, String msg, Throwable e) {
        ILogger logger = sInternalLogger;
        if (logger != null) {
            return logger.w(tag, msg, e);
        }
        return -1;
    }

    public static int w(String tag, Throwable e) {
        ILogger logger = sInternalLogger;
        if (logger != null) {
            return logger.w(tag, e);
        }
        return -1;
    }

    /**
     * Contract for a pluggable logger. The int each method returns is passed back unchanged to the
     * caller of the static facade.
     */
    public interface ILogger {
        int v(String tag, String msg);

        int d(String tag, String msg);

        int i(String tag, String msg);

        int w(String tag, String msg);

        int e(String tag, String msg);

        int v(String tag, String msg, Throwable e);

        int d(String tag, String msg, Throwable e);

        int i(String tag, String msg, Throwable e);

        int w(String tag, String msg, Throwable e);

        int w(String tag, Throwable e);

        int e(String tag, String msg, Throwable e);
    }
}
