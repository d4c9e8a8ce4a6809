/*
 * Throwable that records which Task hit a dependence timeout and puts its task name in the
 * message.
 */
package cn.aldevia.sdk.task.exception;

import cn.aldevia.sdk.task.Task;

public class DependenceTimeoutException extends Throwable {
    public Task<?> mTask;

    public DependenceTimeoutException(Task<?> task) {
        super("DependenceTimeoutException:" + task.getTaskName());
        mTask = task;
    }
}
