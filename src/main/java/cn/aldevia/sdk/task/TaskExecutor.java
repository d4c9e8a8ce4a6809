/*
 * Runs tasks on an ExecutorService supplied by a subclass, keeping each task's Future in mTaskMap
 * and its pending timeout in mTimeoutMap. setQueue must run first, because it creates the service
 * and both maps. A tracked submit marks the task PENDING and attaches mTaskStateListener. That
 * listener reports PENDING→RUNNING as a start, and on RUNNING→STOPPED it drops the task from both
 * maps, cancels its timer and reports the stop. A shared static Timer runs TimeoutTask, which
 * marks a task that is still running as timed out and cancels its Future with interruption.
 */
package cn.aldevia.sdk.task;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Executor {@link Task} in certain ways
 */
public abstract class TaskExecutor {

    public static final String TAG = "TaskExector";

    /**
     * 任务变化回调
     */
    public interface TaskExecutorListener {

        void onTaskStarted(TaskExecutor taskExecutor, Task task, Task.Result taskResult);

        void onTaskStopped(TaskExecutor taskExecutor, Task task, Task.Result taskResult);

        void onDependenceNotify(TaskExecutor taskExecutor, Task task, Task.Result taskResult);
    }

    public ExecutorService mExecutorService;

    public TaskQueue mQueue;

    /**
     * Keys compare by id alone, because Task.equals and hashCode use only mId, so a second submit
     * of a task with the same id replaces the stored Future.
     */
    public Map<Task, Future> mTaskMap;

    public Map<Task, TimeoutTask> mTimeoutMap;
    /**
     * 全局共用的超时Timer
     */
    public static Timer sTimeoutTimerQueue = new Timer();
    /**
     * 提交与取消任务的同步锁
     */
    public final Object mLock = new Object();

    public TaskExecutorListener mExecutorListener;

    private void assertExecutorServiceHasSet() {
        if (mExecutorService == null) {
            throw new NullPointerException("ExecutorService has not been initialized");
        }
    }

    /**
     * 创建执行者Service
     */
    public abstract ExecutorService createExecutorService();

    /**
     * 设置任务队列并初始化ExecutorService
     */
    public void setQueue(TaskQueue queue) {
        mQueue = queue;
        // Calling this again replaces both maps, so tasks submitted earlier are no longer tracked.
        mExecutorService = createExecutorService();
        mTaskMap = new ConcurrentHashMap<>();
        mTimeoutMap = new ConcurrentHashMap<>();
    }

    public TaskQueue getTaskQueue() {
        return mQueue;
    }

    /**
     * won't block: submit the specified task, execute it immediately
     */
    public void submitAndExecute(Task<?> task, boolean track) {
        // Throws before the null-task check if setQueue has not run.
        assertExecutorServiceHasSet();

        if (task == null) {
            TaskLogger.e(TAG, "submit null task");
            return;
        }
        if (track) {
            TaskLogger.d(TAG, "submit task = [" + task + "]");
        }
        // Submit, insert and timer setup share mLock with cancelTask and the removal on STOPPED,
        // so a task that finishes at once cannot be removed before its entry is put.
        synchronized (mLock) {
            if (track) {
                // When track is false the state is left as it is; Task.run accepts a task outside
                // PENDING only if its mShouldRetry flag is set.
                task.setState(Task.State.PENDING);
                task.setTaskStateListener(mTaskStateListener);
            }
            Future future = mExecutorService.submit(task);
            mTaskMap.put(task, future);
            setupTimerWithTask(task);
        }

    }

    public void submitRetry(Task task) {
        // The old countdown is dropped so it cannot time out the retried run.
        TimerTask tt = mTimeoutMap.remove(task);
        if (tt != null) {
            tt.cancel();
        }
        if (mQueue != null) {
            mQueue.submitTaskToExecutor(task, false);
        }
    }

    /**
     * setup a timeout timer task with specified task
     */
    private void setupTimerWithTask(Task task) {
        if (task.getTimeout() > 0) {
            TimeoutTask tt = new TimeoutTask(this, task);
            mTimeoutMap.put(task, tt);
            try {
                // The 1 ms period repeats only until TimeoutTask.run cancels itself, so a 15000 ms
                // timeout fires once after 15000 ms. If the Timer rejects the task, the entry is
                // removed and the task runs without a timeout.
                sTimeoutTimerQueue.scheduleAtFixedRate(tt, task.getTimeout(), 1);
            } catch (IllegalStateException e) {
                mTimeoutMap.remove(task);
            }
        }
    }

    /**
     * remove the timer with specified task
     */
    private void removeTimer(Task task) {
        mTimeoutMap.remove(task);
    }

    /**
     * await all task finish
     * This is a block function!
     */
    public void awaitAllFinish() throws InterruptedException, ExecutionException {

        for (Task task : mTaskMap.keySet()) {
            // future.get can return while the task is still RUNNING, because its after-execute
            // step runs as a separate runnable, so the loop repeats until STOPPED.
            while (task.getState() != Task.State.STOPPED) {
                Future future = mTaskMap.get(task);
                if (future != null) {
                    try {
                        future.get();
                    } catch (CancellationException ignored) {
                        // A task cancelled before it ran never leaves PENDING.
                        if (task.getState() == Task.State.PENDING) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * cancel the specified task
     */
    public void cancelTask(Task task) {
        if (task == null) {
            return;
        }
        synchronized (mLock) {
            Future future = mTaskMap.get(task);
            if (future != null) {
                // Interrupting the thread makes Task.run record a CancellationException result.
                future.cancel(true);
            }
        }
    }

    public Future getFutureOfTask(Task task) {
        return mTaskMap.get(task);
    }

    /**
     * Get ExecutorListener
     */
    public TaskExecutorListener getExecutorListener() {
        return mExecutorListener;
    }

    /**
     * Set executorListener
     */
    public void setExecutorListener(TaskExecutorListener listener) {
        this.mExecutorListener = listener;
    }

    /**
     * Get all task in queue
     */
    public Collection<Task> getTasksInQueue() {
        // A copy, so callers can iterate while tasks are added or removed.
        return new HashSet<>(mTaskMap.keySet());
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }

    public Timer getTimerQueue() {
        return sTimeoutTimerQueue;
    }

    /**
     * Terminate the executor
     */
    public void terminate(boolean await) {
        for (Task task : mTaskMap.keySet()) {
            // Cancelling before shutdown lets each task's after-execute runnable be submitted to
            // the service that is still open; after shutdown it would run on this thread.
            task.cancel();
        }
        mExecutorService.shutdown();
        if (await) {
            try {
                mExecutorService.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * 通知依赖了此任务{@link Task#provideDependenceTag()}的任务,
     * 此任务需要传递的数据{@link Task.Result#data}
     *
     * @param toDependenceTask 发出通知的任务
     */
    public void notifyDependence(Task toDependenceTask, Task.Result taskResult) {
        if (mExecutorListener != null) {
            mExecutorListener.onDependenceNotify(this, toDependenceTask, taskResult);
        }
    }

    public Task.TaskStateListener mTaskStateListener = new Task.TaskStateListener() {
        @Override
        public void onTaskStateChanged(Task task, Task.State oldState, Task.State newState) {
            TaskLogger.v(TAG, "onTaskStateChanged: task = [" + task + "], fromState = [" + oldState + "], toState = [" + newState + "]");

            if (oldState == Task.State.PENDING && newState == Task.State.RUNNING) {
                if (mExecutorListener != null) {
                    mExecutorListener.onTaskStarted(TaskExecutor.this, task, task.getResult());
                }
            } else if (oldState == Task.State.RUNNING && newState == Task.State.STOPPED) {
                boolean removed;
                synchronized (mLock) {
                    // Only the thread whose remove succeeds goes on, so the stop is reported at
                    // most once for each tracked entry.
                    removed = mTaskMap.remove(task) != null;
                }
                if (removed) {
                    TimeoutTask tt = mTimeoutMap.remove(task);
                    if (tt != null) {
                        tt.cancel();
                    }
                    if (mExecutorListener != null) {
                        mExecutorListener.onTaskStopped(TaskExecutor.this, task, task.getResult());
                    }
                }
            }
        }
    };


    /**
     * 任务执行超时后标记任务超时
     */
    public static class TimeoutTask extends TimerTask {
        public final TaskExecutor mTaskExecutor;
        public final Task mTask;

        public TimeoutTask(TaskExecutor taskExecutor, Task task) {
            mTaskExecutor = taskExecutor;
            mTask = task;
        }

        @Override
        public void run() {
            // Cancels first so the 1 ms repeat stops. The RUNNING check leaves pending or stopped
            // tasks alone, and markTimeout sets a TimeoutException error and cancels the Future.
            cancel();
            if (mTask.getState() == Task.State.RUNNING) {
                TaskLogger.d(TAG, "task timeout: [" + mTask + "]");
                mTaskExecutor.removeTimer(mTask);
                mTask.markTimeout();
            }

        }
    }

}
