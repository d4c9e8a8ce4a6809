/*
 * Singleton log reporter built with fixed settings (60, true, default level) whose onLog discards
 * every entry it receives.
 */
package unnamed;

public final class CrashLogger extends LogReporter {
    public static final CrashLogger INSTANCE = new CrashLogger();

    public CrashLogger() {
        super(60, true, LogLevel.DEFAULT);
    }

    @Override
    public void onLog(
            int level,
            Thread thread,
            long time,
            String tag,
            String message,
            Throwable throwable
    ) {}
}
