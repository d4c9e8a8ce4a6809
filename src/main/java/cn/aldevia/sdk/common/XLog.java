/*
 * Holds one global config and at most one open file writer, shared by every logging call. init
 * sets the config and startLog opens the file. Each v/d/i/w/e call goes through log, which builds
 * the text only if some output wants it, writes it to the file under the class lock, then passes
 * it to the console side. stopLog or deinit closes the file.
 */
package cn.aldevia.sdk.common;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log. Lines at or above the config's debug level go to its Loggable (standard output
 * without one); after startLog, lines at or above the buffer level are also appended to the day's
 * file named by the LogInfoProvider. Each method returns the Loggable's result, 0 if nothing was
 * printed.
 */
public class XLog {

    /**
     * Volatile so a config set by init on one thread is seen by logging threads; log and startLog
     * copy it into a local, so one call works with a single config.
     */
    public static volatile BaseLog.Config sConfig = new BaseLog.Config();
    public static Writer sFileWriter;

    public static void init(BaseLog.Config config) {
        sConfig = config != null ? config : new BaseLog.Config();
    }

    public static void deinit() {
        // Closing first means later lines, under the default config, no longer reach the old file.
        stopLog();
        sConfig = new BaseLog.Config();
    }

    /**
     * Opens today's log file when file logging is on; failures leave logging to the Loggable only.
     */
    public static synchronized void startLog() {
        BaseLog.Config config = sConfig;
        // Returns without change when a file is already open, so repeated calls keep one writer;
        // it also returns when file logging is off or there is no provider.
        if (sFileWriter != null || !config.mEnableLogFile || config.mLogInfoProvider == null) {
            return;
        }
        // The date is taken once here, so lines keep going to this day's file until stopLog and
        // startLog run again.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File dir = new File(config.mLogInfoProvider.provideLogFilesStoragePath());
        try {
            if (dir.isDirectory() || dir.mkdirs()) {
                // Opened in append mode, so starting again on the same day adds to the existing
                // file instead of replacing it.
                sFileWriter = new FileWriter(new File(dir, config.mLogInfoProvider.provideLogFileName(date)), true);
            }
        } catch (IOException e) {
            sFileWriter = null;
        }
    }

    public static synchronized void stopLog() {
        if (sFileWriter != null) {
            try {
                sFileWriter.close();
            } catch (IOException ignored) {
            }
            sFileWriter = null;
        }
    }

    public static int v(String tag, String msg) {
        return log(BaseLog.VERBOSE, tag, msg, null);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return log(BaseLog.VERBOSE, tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        return log(BaseLog.DEBUG, tag, msg, null);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return log(BaseLog.DEBUG, tag, msg, tr);
    }

    /**
     * The parts are joined only when the line is actually logged, so callers can pass objects
     * without building strings first.
     */
    public static int d(String tag, Throwable tr, Object... parts) {
        return log(BaseLog.DEBUG, tag, parts, tr);
    }

    public static int i(String tag, String msg) {
        return log(BaseLog.INFO, tag, msg, null);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return log(BaseLog.INFO, tag, msg, tr);
    }

    public static int i(String tag, Throwable tr, Object... parts) {
        return log(BaseLog.INFO, tag, parts, tr);
    }

    public static int w(String tag, String msg) {
        return log(BaseLog.WARN, tag, msg, null);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return log(BaseLog.WARN, tag, msg, tr);
    }

    public static int w(String tag, Throwable tr, Object... parts) {
        return log(BaseLog.WARN, tag, parts, tr);
    }

    public static int e(String tag, String msg) {
        return log(BaseLog.ERROR, tag, msg, null);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return log(BaseLog.ERROR, tag, msg, tr);
    }

    public static int e(String tag, Throwable tr, Object... parts) {
        return log(BaseLog.ERROR, tag, parts, tr);
    }

    private static int log(int level, String tag, Object msg, Throwable tr) {
        BaseLog.Config config = sConfig;
        // Text is built only when the line reaches the console (mDebugLevel) or the file
        // (mBufferLevel); a line that passes only the buffer level is written to the file and then
        // returns 0 below.
        boolean toFile = sFileWriter != null && level >= config.mBufferLevel;
        if (level < config.mDebugLevel && !toFile) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        // Varargs parts are appended without separators, and a null part appears as the text null.
        if (msg instanceof Object[]) {
            for (Object part : (Object[]) msg) {
                sb.append(part);
            }
        } else if (msg != null) {
            sb.append(msg);
        }
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            sb.append('\n').append(sw);
        }
        String text = sb.toString();
        if (toFile) {
            writeFile(level, tag, text);
        }
        if (level < config.mDebugLevel) {
            return 0;
        }
        if (config.mLoggable != null) {
            return config.mLoggable.log(level, tag, text);
        }
        // Without a Loggable the line goes to standard output, and the text length, not counting
        // the tag, is returned.
        System.out.println(tag + ": " + text);
        return text.length();
    }

    private static synchronized void writeFile(int level, String tag, String text) {
        // Checked again under the lock because stopLog may have closed and cleared the writer
        // after log saw it open.
        if (sFileWriter == null) {
            return;
        }
        try {
            // The level picks a letter from the string, clamped to index 6; each line is flushed
            // so it reaches the file at once, and write errors are dropped.
            sFileWriter.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + "??VDIWE".charAt(Math.min(level, 6)) + "/" + tag + ": " + text + "\n");
            sFileWriter.flush();
        } catch (IOException ignored) {
        }
    }
}
