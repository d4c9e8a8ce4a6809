/*
 * Chooses each retry wait by binary exponential backoff: a random multiple of a unit interval. The
 * range of multiples grows as base raised to the retry count, capped at a maximum exponent. Its
 * Builder supplies the base, cap and unit, and the result replaces the fixed interval of
 * BackoffRetryTask.
 */
package cn.aldevia.sdk.task;

import java.util.Random;

public abstract class BinaryBackoffRetryTask<T> extends BackoffRetryTask<T> {

    public Random mRandom = new Random();
    public int mBase;
    public int mMaxExponent;
    public int mInterval;

    public BinaryBackoffRetryTask(BinaryBackoffRetryTask.Builder builder) {
        super(builder);
        mBase = builder.mBackOffBase;
        mMaxExponent = builder.mBackOffMaxExponent;
        mInterval = builder.mBackOffBaseInterval;
    }

    @Override
    public int onNextRetryInterval(int currentRetryInterval) {
        // 根据BEB算法计算出的重试间隔，公式为：intervalUnit*Random[0,(base^min(CurrentRetryTimes,MaxExponent) - 1)]
        return mInterval * mRandom.nextInt((int) Math.pow(mBase, Math.min(getCurrentRetryCount(), mMaxExponent)));
    }

    public static abstract class Builder<T extends BinaryBackoffRetryTask<V>, B extends BinaryBackoffRetryTask.Builder, V> extends BackoffRetryTask.Builder<T, B, V> {

        public int mBackOffBase = 2;
        public int mBackOffMaxExponent = 4;
        public int mBackOffBaseInterval = 1000;

        /**
         * 设置BEB算法base值，默认为2 [b^k]
         */
        public B setBackOffBase(int base) {
            mBackOffBase = base;
            return (B) this;
        }

        /**
         * 设置BEB算法base的指数最大值，默认为4 [b^(k<=MaxExponent)]
         */
        public B setBackOffMaxExponent(int maxExponent) {
            mBackOffMaxExponent = maxExponent;
            return (B) this;
        }

        /**
         * 设置BEB算法的间隔时间单位，默认为1000[ms]
         */
        public B setBackOffBaseInterval(int backOffBaseInterval) {
            mBackOffBaseInterval = backOffBaseInterval;
            return (B) this;
        }

    }

}
