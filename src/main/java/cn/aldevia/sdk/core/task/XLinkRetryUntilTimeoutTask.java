/*
 * Stops retrying on errors that XLinkErrorCodeHelper judges fatal, and drops a cancel-coded error
 * that arrives while this task is not itself canceled, logging it instead of recording it.
 */
package cn.aldevia.sdk.core.task;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.task.RetryUntilTimeoutTask;
import cn.aldevia.sdk.task.Task;

public abstract class XLinkRetryUntilTimeoutTask<T> extends RetryUntilTimeoutTask<T> {

    public XLinkRetryUntilTimeoutTask(RetryUntilTimeoutTask.Builder builder) {
        super(builder);
    }

    @Override
    public boolean onRetry(Task.Result<T> result) {
        // The fatal check runs first and short-circuits, so a fatal error skips super.onRetry and
        // the retry counter in MaxRetryTask is not advanced.
        return !XLinkErrorCodeHelper.isFatalError(result.error) && super.onRetry(result);
    }

    @Override
    public void setResult(T result) {
        super.setResult(result);
    }

    @Override
    public void setResult(T result, boolean completed) {
        super.setResult(result, completed);
    }

    @Override
    public void setError(Throwable error, boolean completed) {
        // 300102: error code of a canceled task
        if (XLinkErrorCodeHelper.wrapXLinkCoreException(error).getErrorCode() == 300102
                && !isCanceled()) {
            XLog.d(getTaskName(), "exception is TASK_CANCELED but task isn't canceled so ignores this cancel exception");
            // Returning here leaves the task running, because super.setError is never reached for
            // this error.
            return;
        }
        super.setError(error, completed);
    }

}
