/*
 * Keeps submitted tasks, hands them to a TaskExecutor, and holds back any task that names a
 * dependence tag until a task whose own tag matches starts, stops or sends a notify. The executor
 * reports these events through mExecutorListener, which posts each one to the single-thread
 * mMsgExecutor, so dependence resolution runs one event at a time. mQueueLock guards the state
 * change and the counts, while mDependenceLock guards the map of waiting tasks. A task submitted
 * while the queue is stopped is only queued, and start later routes every queued task still in
 * INIT.
 */
package cn.aldevia.sdk.task;

import cn.aldevia.sdk.task.exception.DependenceTimeoutException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskQueue {
    public static final String TAG = "TaskQueue";
    public final Object mQueueLock = new Object();
    /**
     * volatile so startPendingTask can read the state without taking mQueueLock.
     */
    public volatile State mState = State.STOPPED;
    public Queue<Task> mQueue = new ConcurrentLinkedQueue<>();
    /**
     * Key is the tag a waiting task depends on (its provideDependenceTag), and the value is the
     * tasks waiting on that tag. A tag with no waiters is removed rather than kept as an empty
     * list.
     */
    public Map<String, List<Task>> mDependenceTagMap = new ConcurrentHashMap<>();
    /**
     * A single thread runs the listener's resolution jobs in submission order, away from the
     * executor's callback thread.
     */
    public ExecutorService mMsgExecutor = Executors.newSingleThreadExecutor();
    public TaskExecutor mTaskExecutor;
    public Object mDependenceLock = new Object();
    public TaskExecutor.TaskExecutorListener mExecutorListener = new TaskExecutor.TaskExecutorListener() {
        @Override
        public void onTaskStarted(TaskExecutor executor, final Task task, final Task.Result result) {
            mMsgExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    resolveDependenceTask(task, result, DependenceResolveType.STARTED);
                }
            });
        }

        @Override
        public void onTaskStopped(TaskExecutor executor, final Task task, final Task.Result result) {
            // The finished task is removed at once, before the resolution job is posted, so
            // contains, size and the counts stop seeing it immediately.
            mQueue.remove(task);
            for (List<Task> list : mDependenceTagMap.values()) {
                list.remove(task);
            }

            mMsgExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    resolveDependenceTask(task, result, DependenceResolveType.STOPPED);
                }
            });
        }

        @Override
        public void onDependenceNotify(TaskExecutor executor, final Task task, final Task.Result result) {
            mMsgExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    resolveDependenceTask(task, result, DependenceResolveType.NOTIFY);
                }
            });
        }
    };

    public TaskQueue(TaskExecutor executor) {
        this(executor, true);
    }

    /**
     * The queue and listener are registered on the executor before start, so tasks routed by start
     * already report their events back to this queue.
     */
    public TaskQueue(TaskExecutor executor, boolean startNow) {
        if (executor == null) {
            throw new NullPointerException("TaskExecutor cannot be null");
        }

        mTaskExecutor = executor;
        mTaskExecutor.setQueue(this);
        mTaskExecutor.setExecutorListener(mExecutorListener);

        if (startNow) {
            start();
        }
    }

    public void awaitAllFinish() throws InterruptedException, ExecutionException {
        mTaskExecutor.awaitAllFinish();
    }

    public void cancelTask(Task task) {
        mTaskExecutor.cancelTask(task);
    }

    /**
     * Cancels waiting and queued tasks and empties both structures, but unlike stop it leaves
     * mState and the executor as they are, so the queue still accepts submissions.
     */
    public void clean() {
        // cancel all tasks and clear dependence queue
        for (List<Task> taskList : mDependenceTagMap.values()) {
            for (Task task : taskList) {
                task.cancel();
            }
        }

        mDependenceTagMap.clear();

        if (mQueue.size() > 0) {
            for (Task task : mQueue) {
                if (task != null && !task.isCanceled()) {
                    task.cancel();
                }
            }
        }

        mQueue.clear();
    }

    public boolean contains(Task task) {
        return mQueue.contains(task);
    }

    /**
     * Counts the executor's own task list, not mQueue.
     */
    public int getPendingTaskCount() {
        synchronized (mQueueLock) {
            int count = 0;
            for (Task task : mTaskExecutor.getTasksInQueue()) {
                count += (task.getState() == Task.State.PENDING) ? 1 : 0;
            }
            return count;
        }
    }

    public int getRunningTaskCount() {
        synchronized (mQueueLock) {
            int count = 0;
            for (Task task : mTaskExecutor.getTasksInQueue()) {
                count += (task.getState() == Task.State.RUNNING) ? 1 : 0;
            }
            return count;
        }
    }

    public State getState() {
        return mState;
    }

    /**
     * The three counts are taken one after another under separate lock acquisitions. For example,
     * 2 pending, 1 running and 3 waiting tasks give 6.
     */
    public int getTaskCount() {
        int count = 0;
        count += getPendingTaskCount();
        count += getRunningTaskCount();
        count += getWaitingDependenceTaskCount();
        return count;
    }

    public int getWaitingDependenceTaskCount() {
        synchronized (mQueueLock) {
            int count = 0;
            for (List<Task> list : mDependenceTagMap.values()) {
                count += list.size();
            }
            return count;
        }
    }

    /**
     * Add task to dependence queue if it provides a dependence tag
     *
     * @param task
     * @return true added to dependence queue and waiting
     * false no dependence tag, not added
     */
    private boolean enqueueDependenceTask(final Task task) {
        // notifier is the tag of the task this one waits for. An empty or null tag means the task
        // does not wait.
        final String notifier = task.provideDependenceTag();
        if (!isEmpty(notifier)) {
            synchronized (mDependenceLock) {
                // The tag is read again under the lock. If it is now empty, false is returned and
                // the caller sends the task straight to the executor.
                if (isEmpty(task.provideDependenceTag())) {
                    return false;
                }

                List<Task> dependenceTaskList = mDependenceTagMap.get(notifier);

                // The list for a tag is created when its first waiter arrives.
                if (isEmpty(dependenceTaskList)) {
                    dependenceTaskList = new ArrayList<>();
                    mDependenceTagMap.put(notifier, dependenceTaskList);
                }
                dependenceTaskList.add(task);

                TaskLogger.d(TAG, "add task " + task + "[" + task.getId() + "] to dependence queue with timeout:" + task.getDependenceTimeout() + " waiting for " + notifier);

                // A positive timeout schedules a timer check. With zero or a negative timeout the
                // task waits until its dependence resolves or the queue is cleaned or stopped.
                if (task.getDependenceTimeout() > 0) {
                    // add to timer to detect timeout
                    mTaskExecutor.getTimerQueue().scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            // The timer task cancels itself on its first run, so the fixed-rate
                            // schedule fires only once, after getDependenceTimeout milliseconds.
                            cancel();
                            synchronized (mDependenceLock) {
                                final List<Task> dependenceList = mDependenceTagMap.get(notifier);
                                if (isEmpty(dependenceList)) {
                                    return;
                                }
                                // If the task is no longer in the list, it was already released or
                                // cleared, and no timeout error is set.
                                if (!dependenceList.remove(task)) {
                                    return;
                                }
                                if (dependenceList.size() == 0) {
                                    TaskLogger.d(TAG, "dependence timeout:" + notifier);
                                    mDependenceTagMap.remove(notifier);
                                }
                            }
                            // The error is set after mDependenceLock is released, and only when
                            // this timer removed the task itself.
                            task.setError(new DependenceTimeoutException(task));
                        }
                    }, task.getDependenceTimeout(), 1);
                } else {
                    TaskLogger.w(TAG, "task=" + task.getClass() + " provided dependence tag but zero dependence timeout=" + task.getDependenceTimeout());
                }
            }
            return true;
        }
        return false;
    }

    private boolean isEmpty(String tag) {
        return (tag == null || tag.length() == 0);
    }

    public Task peek() {
        return mQueue.peek();
    }

    private boolean isEmpty(Collection collection) {
        return (collection == null || collection.size() == 0);
    }

    private void resolveDependenceTask(Task task, Task.Result result, DependenceResolveType resolveType) {
        // The finished or notifying task's own tag is matched against the keys that waiting tasks
        // supplied.
        final String tag = task.getTag();
        if (isEmpty(tag)) {
            return;
        }
        synchronized (mDependenceLock) {
            if (!mDependenceTagMap.keySet().contains(tag)) {
                return;
            }
            // The whole list is taken out of the map. Tasks that refuse release are put back under
            // the same tag at the end.
            List<Task> waitingTaskList = mDependenceTagMap.remove(tag);
            TaskLogger.d(TAG, "resolving tag[" + tag + "] with dependence list size:" + ((waitingTaskList == null) ? 0 : waitingTaskList.size()) + " in dependence callback:" + resolveType);

            if (isEmpty(waitingTaskList)) {
                return;
            }

            // The loop runs over a copy because accepted tasks are removed from waitingTaskList
            // inside it.
            List<Task> waitingListClone = new ArrayList<>(waitingTaskList);
            for (Task dependenceTask : waitingListClone) {
                // The handler is chosen by event type. A true result releases the waiting task,
                // and false keeps it waiting.
                boolean allowRemove = resolveType == DependenceResolveType.STARTED ? dependenceTask.handleDependenceTaskStarted(tag, result) :
                        resolveType == DependenceResolveType.STOPPED ? dependenceTask.handleDependenceTaskStopped(tag, result) :
                                dependenceTask.handleDependenceTaskNotify(tag, result);

                if (allowRemove) {
                    TaskLogger.d(TAG, "resolve dependence success: " + dependenceTask + " in dependence callback:" + resolveType);
                    waitingTaskList.remove(dependenceTask); // remove task from dependence map
                    // A released task goes straight to the executor and skips
                    // enqueueDependenceTask, so it is not held back again even though it still
                    // provides a dependence tag.
                    mTaskExecutor.submitAndExecute(dependenceTask, true);
                }
            }

            // Tasks that stayed are restored. For example, if 3 were waiting and 2 accepted, the
            // tag maps to a list of the 1 remaining task.
            if (!isEmpty(waitingTaskList)) {
                mDependenceTagMap.put(tag, waitingTaskList);
            }
        }
    }

    public int size() {
        return mQueue.size();
    }

    /**
     * Calling start again has no effect. The state flips under the lock, and queued tasks are
     * routed after the lock is released.
     */
    public void start() {
        synchronized (mQueueLock) {
            if (mState == State.STARTED) {
                return;
            }

            mState = State.STARTED;
        }

        startPendingTask();
    }

    private void startPendingTask() {
        if (mState != State.STARTED) {
            return;
        }

        for (Task task : mQueue) {
            // Only tasks still in INIT and not canceled are routed, so a task that has already
            // left INIT is not submitted twice.
            if (task.getState() == Task.State.INIT && !task.isCanceled()) { // skip canceled
                submitTaskToExecutor(task, true);
            }
        }
    }

    /**
     * If the queue was not started, it only clears mQueue and marks itself stopped, without
     * canceling tasks or terminating the executor. If it was started, it cancels waiting tasks,
     * empties both structures, and terminates the executor with the given force flag.
     */
    public void stop(boolean force) {
        synchronized (mQueueLock) {
            if (mState != State.STARTED) {
                mQueue.clear();

                mState = State.STOPPED;
                return;
            }

            mState = State.STOPPED;
        }

        // cancel all tasks and clear dependence queue
        for (List<Task> taskList : mDependenceTagMap.values()) {
            for (Task task : taskList) {
                task.cancel();
            }
        }

        mDependenceTagMap.clear();
        mQueue.clear();
        mTaskExecutor.terminate(force);
    }

    /**
     * While started, a task must be in INIT, otherwise IllegalStateException is thrown. It is
     * queued, bound to the executor, notified and routed. While stopped, the task is only queued
     * and notified, and start routes it later.
     */
    public void submit(Task task) {

        synchronized (mQueueLock) {
            if (mState == State.STARTED) {
                if (task.getState() != Task.State.INIT) {
                    TaskLogger.e(TAG, task.getTaskName() + " task not in INT state and submit task for execute fail,usually cause by task wasn't a new one");
                    throw new IllegalStateException("task not in INIT state: " + task.toString());
                }

                mQueue.add(task);
                task.setExecutor(mTaskExecutor);
                task.onAddedToQueue();
                submitTaskToExecutor(task, true);
            } else {
                mQueue.add(task);
                task.onAddedToQueue();
            }
        }
    }

    public void submitTaskToExecutor(Task task, boolean waiting) {
        // A task that provides a dependence tag is held back. Only tasks without one reach the
        // executor here.
        if (!enqueueDependenceTask(task)) {
            mTaskExecutor.submitAndExecute(task, waiting);
        }
    }

    public enum State {
        STARTED, STOPPED
    }

    /**
     * Which dependence handler resolveDependenceTask calls on the waiting tasks.
     */
    public enum DependenceResolveType {
        STARTED, STOPPED, NOTIFY
    }
}
