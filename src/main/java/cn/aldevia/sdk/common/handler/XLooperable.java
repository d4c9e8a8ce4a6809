package cn.aldevia.sdk.common.handler;

/**
 * A message loop running on one thread, as the platform supplies it.
 */
public interface XLooperable {

    Thread getXThread();

    /**
     * Lets callers skip posting when they already run on the loop's thread.
     */
    boolean isCurrentXThread();

    void quitXLooper();

    boolean isSameXLooperable(XLooperable xLooperable);
}
