package cn.aldevia.sdk.common;

import cn.aldevia.sdk.common.json.JSONObject;

/**
 * Log levels and the configuration XLog is initialised with. Levels use the same numbers as
 * android.util.Log, so platform constants can be passed in directly.
 */
public class BaseLog {
    /**
     * Levels rise with severity; XLog keeps a line when its level is >= the configured level, so
     * the order of these numbers matters.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    /**
     * Output for log lines; the platform wrapper supplies one (AndroidLogger), otherwise lines go
     * to standard output.
     */
    public interface Loggable {
        int log(int level, String tag, String msg);
    }

    /**
     * Defaults are DEBUG for both outputs and no log file.
     */
    public static class Config {
        /**
         * Lowest level written to the log file.
         */
        public int mBufferLevel = DEBUG;
        /**
         * Lowest level printed through the Loggable.
         */
        public int mDebugLevel = DEBUG;
        /**
         * Read only by XLog.startLog, which also needs a LogInfoProvider before it opens a file.
         */
        public boolean mEnableLogFile;
        public LogInfoProvider mLogInfoProvider;
        public Loggable mLoggable;

        public Config setBufferLevel(int level) {
            mBufferLevel = level;
            return this;
        }

        public Config setDebugLevel(int level) {
            mDebugLevel = level;
            return this;
        }

        public Config setEnableLogFile(boolean enable) {
            mEnableLogFile = enable;
            return this;
        }

        public Config setLogInfoProvider(LogInfoProvider provider) {
            mLogInfoProvider = provider;
            return this;
        }

        public Config setLoggable(Loggable loggable) {
            mLoggable = loggable;
            return this;
        }

        /**
         * Records the Loggable by class name only, and the storage path only when a provider is
         * set.
         */
        public JSONObject toJsonObj() {
            return new JSONObject()
                    .put("bufferLevel", mBufferLevel)
                    .put("debugLevel", mDebugLevel)
                    .put("enableLogFile", mEnableLogFile)
                    .put("logFilesStoragePath", mLogInfoProvider != null ? mLogInfoProvider.provideLogFilesStoragePath() : null)
                    .put("loggable", mLoggable != null ? mLoggable.getClass().getSimpleName() : null);
        }
    }
}
