/*
 * TaskExecutor on a cached pool: each task reuses an idle thread or starts a new one, with no
 * upper bound on thread count.
 */
package cn.aldevia.sdk.task.exector;

import cn.aldevia.sdk.task.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPerTaskExecutor extends TaskExecutor {

    @Override
    public ExecutorService createExecutorService() {
        return Executors.newCachedThreadPool();
    }
}
