package cn.aldevia.sdk.common;

/**
 * Supplies where and under which names XLog writes its log files; date is the day, yyyy-MM-dd.
 */
public interface LogInfoProvider {

    /**
     * Resolved inside provideLogFilesStoragePath; XLog appends, so the same date reuses one file.
     */
    String provideLogFileName(String date);

    String provideLogFilesStoragePath();

    String provideLogZipFileName(String date);
}
