package cn.aldevia.sdk.common.crash;

/**
 * Supplies where a crash report is written and the environment text put at its head; date is the
 * time of the crash, yyyy-MM-dd_HH-mm-ss.
 */
public interface CrashInfoProviderable {

    /**
     * Resolved inside provideCrashFileStoragePath.
     */
    String provideCrashFileName(String date);

    String provideCrashFileStoragePath();

    /**
     * Printed as the report's first line, ahead of the thread name and stack trace.
     */
    String provideEnvironment();
}
