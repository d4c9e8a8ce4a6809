/*
 * TaskExecutor backed by a fixed pool of mThreadNum threads, created anew on each
 * createExecutorService call; a count of zero or less makes the JDK factory throw
 * IllegalArgumentException.
 */
package cn.aldevia.sdk.task.exector;

import cn.aldevia.sdk.task.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FixedThreadTaskExecutor extends TaskExecutor {

    public int mThreadNum;

    public FixedThreadTaskExecutor(int threadNum) {
        mThreadNum = threadNum;
    }

    @Override
    public ExecutorService createExecutorService() {
        return Executors.newFixedThreadPool(mThreadNum);
    }
}
