/*
 * TaskExecutor backed by a ThreadPoolExecutor whose core and maximum sizes are both mMaxThread,
 * with an unbounded queue, so extra tasks wait in the queue instead of starting more threads.
 */
package cn.aldevia.sdk.task.exector;

import cn.aldevia.sdk.task.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MaxThreadTaskExecutor extends TaskExecutor {

    public int mMaxThread;

    public MaxThreadTaskExecutor(int maxThread) {
        mMaxThread = maxThread;
    }

    @Override
    public ExecutorService createExecutorService() {
        ThreadPoolExecutor service = new ThreadPoolExecutor(
                mMaxThread,
                mMaxThread,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
        // Core threads also exit after 60 idle seconds, so an unused pool shrinks to zero threads
        // and new ones start on the next submit.
        service.allowCoreThreadTimeOut(true);
        return service;
    }
}
