/*
 * Retries until a total time budget runs out. onStart schedules a TimeoutTask on the executor's
 * timer queue for mTotalTimeout ms. When it fires, it sets mTotalTimedOut and calls markTimeout,
 * which in BackoffRetryTask also wakes any pending wait. After that, onNextRetryInterval returns
 * -1, so the inherited onRetry refuses further retries. onStop cancels the timer.
 */
package cn.aldevia.sdk.task;

import java.util.TimerTask;

/**
 * 实现了重试直到总共超时的任务
 */
public abstract class RetryUntilTimeoutTask<T> extends BackoffRetryTask<T> {

    public TimeoutTask<T> mTimeoutTask;
    public int mTotalTimeout;

    /**
     * Written by the timer thread and read by the task thread, hence volatile.
     */
    public volatile boolean mTotalTimedOut = false;

    public RetryUntilTimeoutTask(RetryUntilTimeoutTask.Builder builder) {
        super(builder);
        mTotalTimeout = builder.mTotalTimeout;
    }

    public int getTotalTimeout() {
        return mTotalTimeout;
    }

    public boolean isTotalTimeout() {
        return mTotalTimedOut;
    }

    @Override
    public int onNextRetryInterval(int currentRetryInterval) {
        if (mTotalTimedOut) {
            // beforeRetry stores this -1 as the current interval, which skips the wait and makes
            // the inherited onRetry check return false.
            return -1;
        }
        return super.onNextRetryInterval(currentRetryInterval);
    }

    @Override
    public boolean onRetry(Task.Result<T> previousResult) {
        if (previousResult != null && previousResult.result != null) {
            // A non-null result counts as success, so no retry happens; a result carrying only an
            // error falls through.
            return false;
        }
        //重试次数过多时输出警告
        if (this.getCurrentRetryCount() > 10) {
            TaskLogger.w("[RetryUntilTimeoutTask]", "[warning] retry count is more than 10 times");
            if (previousResult != null && previousResult.error != null) {
                TaskLogger.e("[RetryUntilTimeoutTask]", "error msg:" + previousResult.error.getMessage());
            }
        }
        return super.onRetry(previousResult);
    }

    @Override
    public void onStart(Task<T> task) {
        if (mTotalTimeout > 0) {
            mTimeoutTask = new TimeoutTask<>(this);
            // Scheduled before super.onStart, so the budget includes any start delay. It first
            // runs after mTotalTimeout ms, then every 1 ms until run cancels it. A total of zero
            // or less schedules nothing, leaving only the retry count as a limit.
            getExecutor().getTimerQueue().scheduleAtFixedRate(mTimeoutTask, mTotalTimeout, 1L);
        }
        super.onStart(task);
    }

    @Override
    public void onStop(Task<T> task, Task.Result<T> result) {
        TimerTask timeoutTask = mTimeoutTask;
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        super.onStop(task, result);
    }

    public static abstract class Builder<T extends RetryUntilTimeoutTask<V>, B extends RetryUntilTimeoutTask.Builder, V> extends BackoffRetryTask.Builder<T, B, V> {

        public int mTotalTimeout = 30 * 1000;

        public Builder() {
            // Makes the retry count effectively unlimited by default, so the total timeout
            // governs; setMaxRetryCount can still lower it.
            mMaxRetryCount = Integer.MAX_VALUE;
        }

        /**
         * 设置总共超时时间[ms]
         */
        public B setTotalTimeout(int totalTimeout) {
            mTotalTimeout = totalTimeout;
            return (B) this;
        }
    }

    public static class TimeoutTask<T> extends TimerTask {

        public final Task<T> mTask;

        /**
         * onStart passes the owning task, which run casts back to RetryUntilTimeoutTask.
         */
        public TimeoutTask(Task<T> task) {
            mTask = task;
        }

        @Override
        public void run() {
            ((RetryUntilTimeoutTask<T>)mTask).mTotalTimedOut = true;
            // Cancelled on its first run, so the fixed-rate schedule does not call markTimeout
            // again.
            cancel();
            mTask.markTimeout();
        }

    }

}
