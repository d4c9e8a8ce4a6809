package cn.aldevia.sdk.common.crash;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception, with the provider's environment text, to a file in the
 * provider's directory, then hands the exception on to the handler that was the default before
 * this one, so the platform still ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final CrashInfoProviderable mProvider;
    public final Thread.UncaughtExceptionHandler mPrevious;

    public CrashHandler(CrashInfoProviderable provider) {
        mProvider = provider;
        // Captured at construction, so create this before installing it as the default; otherwise
        // it captures itself.
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        File dir = new File(mProvider.provideCrashFileStoragePath());
        // When the directory cannot be made, no report is written, but the exception is still
        // handed on.
        if (dir.isDirectory() || dir.mkdirs()) {
            // Not append mode: a second crash in the same second with the same name replaces the
            // file.
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, mProvider.provideCrashFileName(date))))) {
                writer.println(mProvider.provideEnvironment());
                writer.println("THREAD:" + thread.getName());
                throwable.printStackTrace(writer);
            } catch (IOException ignored) {
            }
        }
        // Skipping this handler avoids endless recursion; with no previous handler nothing further
        // happens here.
        if (mPrevious != null && mPrevious != this) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}
