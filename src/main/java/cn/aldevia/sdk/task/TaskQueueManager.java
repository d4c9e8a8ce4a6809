/*
 * Process-wide registry of TaskQueues keyed by a string tag, built lazily with
 * TaskConfig.defaultConfig(). A queue enters the registry through start(tag, queue), which
 * registers and starts it. Lookups and submitTask read the ConcurrentHashMap directly, while
 * clean, remove, start and every stop variant take mSyncLock. stopAll stops every registered queue
 * and then empties the registry.
 */
package cn.aldevia.sdk.task;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ConcurrentHashMap;

public class TaskQueueManager {

    public static final String TAG = "TaskQueueMananger";
    public final Object mSyncLock = new Object();
    public ConcurrentHashMap<String, TaskQueue> mQueueHashMap = new ConcurrentHashMap<>();
    public TaskConfig mTaskConfig;

    private TaskQueueManager(TaskConfig config) {
        mTaskConfig = config;
    }

    /**
     * The holder class is initialised on the first call, and JVM class initialisation builds the
     * single instance exactly once, even with concurrent callers.
     */
    public static TaskQueueManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void clean() {
        synchronized (mSyncLock) {
            for (TaskQueue queue : mQueueHashMap.values()) {
                queue.clean();
            }
        }
    }

    public TaskQueue createTaskQueueWithDefaultConfig() {
        // The queue is created stopped and is not registered. Pass it to start(tag, queue) to make
        // it reachable by tag.
        return new TaskQueue(getTaskConfig().getTaskExecutor(), false);
    }

    public String dump() {
        return toString();
    }

    public TaskConfig getTaskConfig() {
        return mTaskConfig;
    }

    public TaskQueue getTaskQueue(String tag) {
        return mQueueHashMap.get(tag);
    }

    public TaskQueue.State getTaskQueueState(final String tag) {
        // A null or empty tag throws NullPointerException, and a tag that is not registered
        // returns null.
        if (tag == null || tag.length() == 0) {
            throw new NullPointerException("tag is null");
        }

        if (!mQueueHashMap.containsKey(tag)) {
            return null;
        }

        TaskQueue taskQueue = mQueueHashMap.get(tag);
        return taskQueue.getState();
    }

    public void remove(String tag) {
        synchronized (mSyncLock) {
            // Only unregisters the queue. It is not stopped, and its tasks keep running.
            mQueueHashMap.remove(tag);
        }
    }

    /**
     * register queue under tag and start it
     *
     * @param tag
     * @param queue
     */
    public void start(String tag, TaskQueue queue) {
        synchronized (mSyncLock) {
            // A queue already registered under the same tag is replaced without being stopped.
            mQueueHashMap.put(tag, queue);
            queue.start();
        }
    }

    public void stop(final TaskQueue queue) {
        synchronized (mSyncLock) {
            queue.stop(false);
        }
    }

    public void stop(TaskQueue queue, boolean force) {
        synchronized (mSyncLock) {
            queue.stop(force);
        }
    }

    public void stop(String tag) {
        synchronized (mSyncLock) {
            // A tag that is not registered is ignored.
            if (mQueueHashMap.containsKey(tag)) {
                mQueueHashMap.get(tag).stop(false);
            }
        }
    }

    public void stop(String tag, boolean force) {
        synchronized (mSyncLock) {
            if (mQueueHashMap.containsKey(tag)) {
                mQueueHashMap.get(tag).stop(force);
            }
        }
    }

    public void stopAll() {
        stopAll(false);
    }

    public void stopAll(boolean force) {
        synchronized (mSyncLock) {
            for (TaskQueue taskQueue : mQueueHashMap.values()) {
                taskQueue.stop(force);
            }
            // After each queue is stopped, the registry is emptied, so getTaskQueue and submitTask
            // find nothing until queues are started again.
            mQueueHashMap.clear();
        }
    }

    public void submitTask(@NotNull String tag, @NotNull Task task) {
        TaskQueue taskQueue = getTaskQueue(tag);
        // A task sent to a tag with no registered queue is dropped without an error.
        if (taskQueue != null) {
            taskQueue.submit(task);
        }
    }

    public static class LazyHolder {
        public static final TaskQueueManager INSTANCE = new TaskQueueManager(TaskConfig.defaultConfig());
    }
}
