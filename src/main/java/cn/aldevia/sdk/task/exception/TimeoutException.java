/*
 * Throwable that holds the Task it was raised for, with the task name in the message.
 */
package cn.aldevia.sdk.task.exception;

import cn.aldevia.sdk.task.Task;

public class TimeoutException extends Throwable {

    public Task<?> mTask;

    public TimeoutException(Task<?> task) {
        super("TimeoutException:" + task.getTaskName());
        mTask = task;
    }
}
