/*
 * Adds a wait between retries. Before each retry, beforeRetry asks onNextRetryInterval for an
 * interval and blocks on mWaitLock for that many milliseconds, unless cancelWaiting wakes it
 * early. cancel, markTimeout, setError and setResult all call cancelWaiting, so a pending wait
 * ends as soon as the task finishes or is stopped. A negative interval or a prior cancel makes
 * onRetry refuse further retries.
 */
package cn.aldevia.sdk.task;

/**
 * 实现了可以指定重试间隔的任务
 */
public abstract class BackoffRetryTask<T> extends MaxRetryTask<T> {

    public int mCurrentRetryInterval = 0;
    public final Object mWaitLock = new Object();
    /**
     * Cleared by cancelWaiting to break the wait loop, and set back to true at the start of each
     * timed wait.
     */
    public volatile boolean mShouldWait = true;
    public volatile boolean mShouldNotRetry = false;

    public BackoffRetryTask(BackoffRetryTask.Builder builder) {
        super(builder);
        mCurrentRetryInterval = builder.mRetryInterval;
    }

    @Override
    public void beforeRetry(Task.Result<T> previousResult) {
        super.beforeRetry(previousResult);
        try {
            // The interval is stored before the check, so a negative value from an override (such
            // as -1 after total timeout) is kept and later makes onRetry return false. Zero skips
            // the wait.
            mCurrentRetryInterval = onNextRetryInterval(mCurrentRetryInterval);
            if (mCurrentRetryInterval > 0) {
                synchronized (mWaitLock) {
                    mShouldWait = true;
                    mShouldNotRetry = false;
                    long waitTime = mCurrentRetryInterval;
                    long targetTime = System.currentTimeMillis() + waitTime;
                    // Re-waits after early or spurious wakeups. For example, with a 1000 ms
                    // interval and a wakeup after 400 ms while mShouldWait is still true, it waits
                    // the remaining 600. Once cancelWaiting clears mShouldWait, the loop exits.
                    while (mShouldWait) {
                        mWaitLock.wait(waitTime);
                        long now = System.currentTimeMillis();
                        if (now >= targetTime) {
                            break;
                        }
                        waitTime = targetTime - now;
                    }
                }
            }
        } catch (InterruptedException e) {}
    }

    public int onNextRetryInterval(int currentRetryInterval) {
        // 可以重载实现不同的重试间隔
        return currentRetryInterval;
    }

    @Override
    public void cancel() {
        cancelWaiting();
        // Makes every later onRetry call return false.
        mShouldNotRetry = true;
        super.cancel(true);
    }

    public void cancelWaiting() {
        synchronized (mWaitLock) {
            mShouldWait = false;
            mWaitLock.notifyAll();
        }
    }

    public int getCurrentRetryInterval() {
        return mCurrentRetryInterval;
    }

    public boolean isRetryWaiting() {
        return mShouldWait;
    }

    @Override
    public void markTimeout() {
        super.markTimeout(true);
        cancelWaiting();
    }

    @Override
    public boolean onRetry(Task.Result<T> previousResult) {
        if (mCurrentRetryInterval < 0) {
            return false;
        }
        if (mShouldNotRetry) {
            return false;
        }
        return super.onRetry(previousResult);
    }

    @Override
    public void setError(Throwable error) {
        super.setError(error);
        cancelWaiting();
    }

    @Override
    public void setResult(T result, boolean completed) {
        super.setResult(result, completed);
        cancelWaiting();
    }


    public static abstract class Builder<T extends BackoffRetryTask<V>, B extends BackoffRetryTask.Builder, V> extends MaxRetryTask.Builder<T, B, V> {

        /**
         * The initial interval. Zero means no wait unless an override of onNextRetryInterval
         * returns a positive value.
         */
        public int mRetryInterval = 0;

        /**
         * 设置重试时间间隔[ms]
         */
        public B setRetryInterval(int retryInterval) {
            mRetryInterval = retryInterval;
            return (B) this;
        }

    }

}
