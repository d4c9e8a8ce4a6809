/*
 * Lets a submitted task state its queue priority; PriorityTaskExecutor runs higher values first.
 */
package cn.aldevia.sdk.task.exector;

public interface PriorityProvider {
    int getPriority();

    public static final int PRIORITY_LOW = 0, PRIORITY_NORMAL = 1, PRIORITY_HIGH = 2;
}
