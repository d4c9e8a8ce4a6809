package cn.aldevia.sdk.core.task;

import cn.aldevia.sdk.task.Task;

/**
 * Base of the SDK's single-run tasks (scan, connect, list sync...); the retrying ones extend
 * XLinkRetryUntilTimeoutTask instead.
 */
public abstract class XLinkTask<T> extends Task<T> {

    /**
     * Hands the builder's settings, such as the timeout, on to Task.
     */
    public XLinkTask(Task.Builder builder) {
        super(builder);
    }
}
