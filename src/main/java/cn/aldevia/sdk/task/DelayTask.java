/*
 * Delays the start of a task by mDelay milliseconds: onStart blocks on a one-count latch with that
 * timeout. cancel, markTimeout, setError and setResult each count the latch down, so any of them
 * ends the delay early.
 */
package cn.aldevia.sdk.task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 实现了延迟n毫秒执行的任务
 * @param <T> task result type
 */
public abstract class DelayTask<T> extends Task<T> {

    public int mDelay;

    /**
     * Created anew in each onStart that has a positive delay. It stays null until then, which
     * countDown checks for.
     */
    public CountDownLatch mLock;

    public DelayTask(DelayTask.Builder builder) {
        super(builder);
        mDelay = builder.mDelay;
    }

    @Override
    public void cancel() {
        super.cancel();
        countDown();
    }

    private void countDown() {
        // Read once into a local, so a concurrent onStart replacing mLock cannot swap the latch
        // between the null check and countDown.
        CountDownLatch lock = mLock;
        if (lock != null) {
            lock.countDown();
        }
    }

    @Override
    public void markTimeout() {
        super.markTimeout();
        countDown();
    }

    @Override
    public void onStart(Task<T> task) {
        super.onStart(task);
        // A delay of zero or less skips the latch entirely.
        if (mDelay > 0) {
            try {
                mLock = new CountDownLatch(1);
                // Returns when the latch is counted down or the delay elapses, whichever comes
                // first. The boolean outcome is ignored, so both paths continue the same way.
                mLock.await(mDelay, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setError(Throwable error) {
        super.setError(error);
        countDown();
    }

    @Override
    public void setResult(T result, boolean completed) {
        super.setResult(result, completed);
        countDown();
    }


    public static abstract class Builder<T extends DelayTask<V>, B extends DelayTask.Builder, V> extends Task.Builder<T, B, V> {

        public int mDelay = 0;

        /**
         * 设置延迟时间[ms]
         */
        public B setDelay(int delay) {
            mDelay = delay;
            return (B) this;
        }

    }

}
