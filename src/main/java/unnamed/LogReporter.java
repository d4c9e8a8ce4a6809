/*
 * Base for log sinks: publish passes a record to write only when the reporter is enabled and every
 * bit of the level is set in levelMask.
 */
package unnamed;

public abstract class LogReporter {
    public volatile boolean enabled;
    public volatile int levelMask;
    public LogLevel filter;

    public LogReporter(int levelMask, boolean enabled, LogLevel filter) {
        int defaultLevel = LogConfig.defaultLevel;
        this.levelMask = 60;
        this.enabled = true;
        this.filter = LogLevel.DEFAULT;
        this.levelMask = levelMask;
        this.enabled = enabled;
        this.filter = filter;
    }

    public void publish(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        // With mask 60 (binary 111100), level 4 passes, but level 6 fails because its 2 bit is not
        // in the mask.
        if(this.enabled && level == (this.levelMask & level)) {
            this.write(level, thread, time, tag, message, throwable);
        }
    }

    public abstract void write(int level, Thread thread, long time, String tag, String message, Throwable throwable);
}
