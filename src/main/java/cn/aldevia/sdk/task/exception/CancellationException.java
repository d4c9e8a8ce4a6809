/*
 * Throwable that holds the cancelled Task and puts its task name in the message.
 */
package cn.aldevia.sdk.task.exception;

import cn.aldevia.sdk.task.Task;

public class CancellationException extends Throwable {
    public Task<?> mTask;

    public CancellationException(Task<?> task) {
        super("CancellationException:" + task.getTaskName());
        mTask = task;
    }
}
