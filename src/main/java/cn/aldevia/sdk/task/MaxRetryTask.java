/*
 * Limits how many times a task may retry. onRetry counts every call and allows the retry while the
 * count before the call is below mMaxRetryCount. Because it extends DelayTask, the start delay
 * still applies.
 */
package cn.aldevia.sdk.task;

/**
 * 实现了可以指定总共可以重试几次的任务
 */
public abstract class MaxRetryTask<T> extends DelayTask<T> {

    public static final int RETRY_NONE = 0;
    /**
     * With this limit the check keeps passing until the counter itself reaches Integer.MAX_VALUE.
     */
    public static final int RETRY_INDEFINITE = Integer.MAX_VALUE;

    public int mCurrentRetryCount = 0;
    public int mMaxRetryCount;

    public MaxRetryTask(MaxRetryTask.Builder builder) {
        super(builder);
        mMaxRetryCount = builder.mMaxRetryCount;
    }

    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    public int getMaxRetryCount() {
        return mMaxRetryCount;
    }

    @Override
    public boolean onRetry(Task.Result<T> previousResult) {
        // Post-increment compares the old count. With a max of 2, the first two calls see 0 and 1
        // and return true; the third sees 2 and returns false. The counter still grows on the
        // refusing call.
        return mCurrentRetryCount++ < mMaxRetryCount;
    }

    public void resetRetryCount() {
        mCurrentRetryCount = 0;
    }

    public void setRetryCount(int retryCount) {
        mCurrentRetryCount = retryCount;
    }


    public static abstract class Builder<T extends MaxRetryTask<V>, B extends MaxRetryTask.Builder, V> extends DelayTask.Builder<T, B, V> {

        /**
         * Default of five retries; RETRY_NONE (0) disables retrying.
         */
        public int mMaxRetryCount = 5;

        /**
         * 设置任务最大重试次数
         */
        public B setMaxRetryCount(int maxRetryCount) {
            mMaxRetryCount = maxRetryCount;
            return (B) this;
        }

    }
}
