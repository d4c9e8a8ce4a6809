/*
 * Holds process-wide task settings behind one lazily created instance: the timeout and
 * dependence-timeout values that task builders copy as defaults, the executor used to run tasks, a
 * random source, and a message-id counter that wraps around.
 */
package cn.aldevia.sdk.task;

import cn.aldevia.sdk.task.exector.ThreadPerTaskExecutor;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskConfig {

    /**
     * 默认任务执行超时时间,单位毫秒
     */
    public static final int DEFAULT_TASK_TIMEOUT = 15000;

    /**
     * 默认任务依赖任务执行超时时间,单位毫秒
     */
    public static final int DEFAULT_TASK_DEPENDENCE_TIMEOUT = 15000;

    /**
     * 自增id最大值 65535
     */
    public static final int MAX_MESSAGE_ID = 0xffff;

    public Random mRandom = new Random();

    /**
     * 自增id 起点
     */
    public AtomicInteger mAtomicInteger = new AtomicInteger(1);

    /**
     * Left at the int default of zero until a setter runs; a builder copies this value, and
     * TaskExecutor schedules no timeout timer for a value of zero or less.
     */
    public int mTaskTimeout;
    public int mTaskDependenceTimeout;
    /**
     * 执行任务的执行器
     */
    public TaskExecutor mTaskExecutor = new ThreadPerTaskExecutor();

    /**
     * 全局的任务配置类
     *
     * @return
     */
    public static TaskConfig defaultConfig() {
        return getInstance();
    }

    public static TaskConfig getInstance() {
        return TaskConfig.LazyHolder.INSTANCE;
    }

    public int getMessageId() {
        synchronized (mAtomicInteger) {
            int id;

            // Locking the counter makes the check and the update one step, so ids cycle 1..65535:
            // at 65535 the call returns 65535 and resets to 1, so the next call returns 1.
            if (mAtomicInteger.get() == MAX_MESSAGE_ID) {
                id = mAtomicInteger.getAndSet(1);
            } else {
                id = mAtomicInteger.getAndIncrement();
            }
            return id;
        }

    }

    /**
     * @param factor 范围 0 - factor之间
     * @return 随机整数
     */
    public int getRandomInteger(int factor) {
        // Returns a value from 0 inclusive to factor exclusive; a factor of zero or less makes
        // nextInt throw IllegalArgumentException.
        return mRandom.nextInt(factor);
    }

    public int getTaskDependenceTimeout() {
        return mTaskDependenceTimeout;
    }

    public TaskExecutor getTaskExecutor() {
        return mTaskExecutor;
    }

    public int getTaskTimeout() {
        return mTaskTimeout;
    }

    public void setTaskDependenceTimeout(int taskDependenceTimeout) {
        this.mTaskDependenceTimeout = taskDependenceTimeout;
    }

    public void setTaskExecutor(TaskExecutor taskExecutor) {
        this.mTaskExecutor = taskExecutor;
    }

    public void setTaskTimeout(int taskTimeout) {
        mTaskTimeout = taskTimeout;
    }

    public static class LazyHolder {
        /**
         * Class initialization creates this instance once, on the first call to getInstance.
         */
        public static final TaskConfig INSTANCE = new TaskConfig();
    }


}
