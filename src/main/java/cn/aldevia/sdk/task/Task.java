package cn.aldevia.sdk.task;

import cn.aldevia.sdk.task.exception.CancellationException;
import cn.aldevia.sdk.task.exception.DependenceTimeoutException;
import cn.aldevia.sdk.task.exception.TimeoutException;

import java.util.Timer;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A unit of work,
 * should be executed by {@link TaskExecutor}
 * <p/>
 * {@link Task} will provide:
 *
 * <ul>
 *     <li>{@link State}: task state</li>
 *     <li>{@link TaskStateListener}: can receive task state change event</li>
 *     <li>{@link TaskListener}: can receive execute callback</li>
 *     <li>{@link Task#setResult(Object, boolean)}: can set task result or error externally</li>
 *     <li>{@link #getTimeout()} : can cancel task automatically if execution validity period reached</li>
 * </ul>
 */
public abstract class Task<T> implements Runnable {

    // <editor-fold desc="General">
    public static final String TAG = "Task";
    /**
     * 构造该Task的Builder基类
     */
    public Builder mBuilder;

    // <editor-fold desc="ExecuteFlow">

    /**
     * the executor that task pending for
     */
    public TaskExecutor mExecutor;
    // </editor-fold>


    // <editor-fold desc="Identity">

    /**
     * task id
     */
    public int mId;

    /**
     * task tag
     */
    public String mTag;

    /**
     * task name
     */
    public String mTaskName;

    // </editor-fold>

    // <editor-fold desc="Exec properties">

    /**
     * task dependence tag
     */
    public String mDependenceTag;

    /**
     * task dependence timeout
     */
    public int mDependenceTimeout;
    /**
     * Timeout before this specified request should be cancelled.
     */
    public int mTimeout;

    // </editor-fold>

    // <editor-fold desc="Stateful Fields" >
    public TaskListener<T> mTaskListener;

    /**
     * Task execution result, immutable object
     */
    public Result<T> mResult;

    public TaskStateListener mTaskStateListener;

    //当前任务状态
    public State mState = State.INIT;
    // </editor-fold>

    /**
     * should task retry or not
     */
    public volatile boolean mShouldRetry;

    /**
     * One instance per task, reused on every run, so retries share the same after-execute handling
     * and its lock.
     */
    public Runnable mAfterExecuteRunnable = new TaskAfterExecutedRunnable<T>(this);
    /**
     * Set once a result exists, so run() skips execute(); run() clears it in finally, so each
     * retry starts uninterrupted.
     */
    public boolean mInterrupted;
    /**
     * Fallback cancel flag, read by isCanceled() only while no executor is attached.
     */
    public boolean mIsAlreadyCanceled;
    /**
     * Held by run() around execute() and by the after-execute runnable, so result handling waits
     * until execute() has returned or thrown.
     */
    public Lock mAfterExecuteLock;
    public Lock mExecuteLock;
    // </editor-fold>


    // <editor-fold desc="Lifecycle">

    /**
     * Default constructor
     * Accepts a timeout specified in milliseconds
     */
    public Task(int id, int timeout, TaskListener<T> listener) {
        mTimeout = timeout;
        mId = id;
        mTaskListener = listener;
        mAfterExecuteLock = new ReentrantLock();
        /*
        同一任务同时只能执行一个execute()
         */
        mExecuteLock = new ReentrantLock();
        // An id of zero means "none given"; the identity hash is used instead, because equals()
        // and hashCode() rely on mId alone.
        if (mId == 0) {
            mId = super.hashCode();
        }
    }

    public Task(Builder builder) {
        this(builder.getId(), builder.getTimeout(), builder.getListener());
        this.mBuilder = builder;
        mTag = builder.getTag();
        mDependenceTag = builder.getDependenceTag();
        // Read from the field directly, not through a getter; the value comes straight from the
        // builder.
        mDependenceTimeout = builder.mDependenceTimeout;
        TaskLogger.i(TAG, "Task Name:" + getTaskName());
    }

    /*
     改变任务状态,并触发任务状态事件回调
     */

    private void changeState(State state) {
        State oldState = mState;
        mState = state;
        // The listener fires only on a real change, so a repeated STOPPED does not remove the task
        // from the executor twice.
        if (mTaskStateListener != null && !oldState.equals(state)) {
            mTaskStateListener.onTaskStateChanged(this, oldState, state);
        }
    }

    /**
     * 处理任务执行后的结果处理以及状态改变,需要在{@link  #handleShouldRetry()})之后执行
     * 1. 是否要重试,如果需要的话就重新提交任务
     * 2. 改变任务状态
     * 3. 回调{@link #onStop(Task, Result)}和{@link TaskListener}
     *
     * @param result 任务执行结果
     */
    private void handleResultOnStop(T result) {
        // On retry the task is neither stopped nor reported; it goes back to the queue. The
        // after-execute lock is released first, because run() on the resubmitted task must take it
        // again.
        if (mShouldRetry) {
            TaskLogger.d("task", " should retry task " + getTaskName());
            if (mTaskListener != null) {
                mTaskListener.onRetry(this, result);
            }
            if (mExecutor != null) {
                mInterrupted = false;
                // This unlock balances the lock taken in TaskAfterExecutedRunnable.run(), which
                // unlocks after this returns only if the lock is still held by its thread.
                mAfterExecuteLock.unlock();
                mExecutor.submitRetry(this);
            }
        } else {
            // Guards against reporting stop twice when both a result and a cancel reach this
            // point.
            if (getState() != State.STOPPED) {
                changeState(State.STOPPED);
                internalOnStop();
            }
        }
    }

    /**
     * 执行任务的封装逻辑. 任务可以在此抛出异常, 异常将传递至{@link TaskListener}.<br/>
     * 注意: 请不要捕获并吞掉InterruptedException, 这可能导致线程无法退出。
     *
     * @throws InterruptedException
     */
    public abstract void execute() throws InterruptedException;
    //<editor-fold desc="Hooks">

    /**
     * 任务被加入队列时的回调
     */
    public void onAddedToQueue() {
    }

    /**
     * 在任务被提交并且已经开始运行的时候回调
     *
     * @param task
     */
    public void onStart(Task<T> task) {
        TaskLogger.d("task", getTaskName() + " on start()");
    }

    /**
     * @param task
     * @param result
     */
    public void onStop(Task<T> task, Result<T> result) {
        TaskLogger.d("task", getTaskName() + " on stop()");
    }

    /**
     * 处理依赖{@link #provideDependenceTag()}的任务开始的逻辑
     *
     * @param dependenceTag
     * @param result
     */
    public boolean handleDependenceTaskStarted(String dependenceTag, Result<?> result) {
        return false;
    }

    /**
     * 处理依赖{@link #provideDependenceTag()}的任务收到notify的逻辑
     */
    public boolean handleDependenceTaskNotify(String dependenceTag, Result<?> result) {
        return false;
    }

    /**
     * 处理依赖{@link #provideDependenceTag()}的任务结束时的逻辑
     *
     * @param dependenceTag 依赖tag
     * @param result        依赖的结果
     */
    public boolean handleDependenceTaskStopped(String dependenceTag, Result<?> result) {
        return false;
    }

    /**
     * is called before {@link this#onRetry(Result)}  called
     *
     * @param result
     */
    public void beforeRetry(Result<T> result) {

    }

    /**
     * 检查任务完成的任务状态, 如果任务执行失败或结果不符合逻辑可以在该方法中触发任务重试
     * <p/>
     * 会在{@link this#execute()} 执行完成后调用.
     *
     * @param result
     * @return true 以提交新{@link this}到{@link TaskQueue}执行并推迟此Task结果回调的执行
     * false 以结束任务并回调结果
     */

    public boolean onRetry(Result<T> result) {
        return false;
    }
    //</editor-fold>

    //<editor-fold desc="helper">
    public synchronized void setError(Throwable t) {
        setError(t, false);
    }

    public void setError(Throwable t, boolean allowOverwriteResult) {
        innerSetResult(null, t, allowOverwriteResult);
    }

    /**
     * Sets result for this task<p/>
     * Once result is set, further results are ignored unless overwriting is allowed
     *
     * @param result
     */
    public void setResult(T result) {
        setResult(result, false);
    }

    /**
     * 设置任务执行结果
     *
     * @param result               任务结果,比如T
     * @param allowOverwriteResult 是否允许重写结果
     */
    public void setResult(T result, boolean allowOverwriteResult) {
        innerSetResult(result, null, allowOverwriteResult);
    }

    /**
     * Empty input (both null) is ignored. The first result wins unless overwrite is allowed, and
     * the after-execute runnable is queued only for the first result, so callbacks fire at most
     * once per run.
     */
    public synchronized void innerSetResult(T result, Throwable throwable, boolean allowOverwrite) {
        if (result == null && throwable == null) {
            return;
        }
        boolean isSettedResult = resultHasSet();
        if (!allowOverwrite && isSettedResult) {
            return;
        }
        if (result != null) {
            mResult = new Result<>(result);
        } else {
            mResult = new Result<>(throwable);
        }
        // Tells a run() that has not started execute() yet to skip it, because the outcome is
        // already known.
        mInterrupted = true;

        /*1.已经执行完的任务, 通过后置Runnable处理; 2.主动取消的任务需要手动触发 */
        if (!isSettedResult) {
            invokeAfterExecuteRunnable();
        }
    }

    private void invokeAfterExecuteRunnable() {
        // Result handling runs on the executor's pool when it is still usable; otherwise it runs
        // on the calling thread, possibly the task's own thread.
        if (getExecutor() != null && getExecutor().getExecutorService() != null && !getExecutor().getExecutorService().isShutdown()) {
            getExecutor().getExecutorService().submit(mAfterExecuteRunnable);
        } else {
            TaskLogger.e(TAG, "invokeAfterExecuteRunnable in current thread");
            mAfterExecuteRunnable.run();
        }
    }

    /**
     * 任务在执行之前应检查此flag, 如果任务取消, 则应直接抛出异常{@link CancellationException}
     * 触发
     */
    public boolean isCanceled() {
        if (mExecutor != null) {
            Future f = mExecutor.getFutureOfTask(this);
            // Cancellation is read from the Future once an executor exists; mIsAlreadyCanceled is
            // ignored then.
            return f != null && f.isCancelled();
        }
        TaskLogger.w(TAG, "[task.isCanceled() with mIsAlreadyCanceled = " + mIsAlreadyCanceled + "] - " +
                "checking if task has been canceled but executor not exist," +
                "executor should be there if task already started.");
        return mIsAlreadyCanceled;
    }

    /**
     * {@link Task} will be executed by a {@link TaskExecutor} after be submitted to the {@link TaskQueue}.
     * How does it going to be executed depending on the type of {@link TaskExecutor}
     *
     *
     * @return the TaskExecutor which associate with this task.
     *
     * @see TaskExecutor
     * @see TaskQueue
     * @see {@link cn.aldevia.sdk.task.exector.ThreadPerTaskExecutor}
     *
     *
     **/
    public TaskExecutor getExecutor() {
        return mExecutor;
    }

    //</editor-fold>

    //<editor-fold desc="Getters and Setters">

    /**
     * 获取Task ID
     */
    public int getId() {
        return mId;
    }

    public Result<T> getResult() {
        return mResult;
    }

    public TaskListener<T> getTaskListener() {
        return mTaskListener;
    }

    public <B extends Builder> B getBuilder() {
        if (mBuilder == null) {
            reportNullBuilder(0);
        }
        return (B) mBuilder;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        this.mState = state;
    }

    /**
     * return tag info {@link Builder#setTag(String)}
     */
    public String getTag() {
        return mTag;
    }

    /**
     * set tag for this task
     *
     * @param tag
     */
    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * 获取依赖此任务的tag {@link Builder#setDependenceTag(String)}
     */
    public String provideDependenceTag() {
        return mDependenceTag;
    }

    /**
     * @return 依赖超时时间{@link Builder#setDependenceTimeout(int)}
     */
    public int getDependenceTimeout() {
        return mDependenceTimeout;
    }

    public void setDependenceTimeout(int mDependenceTimeout) {
        this.mDependenceTimeout = mDependenceTimeout;
    }


    /**
     * task name
     *
     * @return
     */
    public final String getTaskName() {
        if (mTaskName == null) {
            setTaskName(getClass().getName());
        }
        return mTaskName;
    }

    public void setTaskName(String taskName) {
        // The hash is appended to tell apart tasks of the same class. With the default hashCode()
        // this is mId, e.g. "a.B-42".
        this.mTaskName = taskName != null ? taskName.concat("-").concat(String.valueOf(hashCode())) : null;
    }


    /**
     * Thread execute this task must check cancel flag before other
     * operations or when necessary... It should throw
     * a new {@link CancellationException} <b>as soon as possible</b>
     * when cancel flag is true.
     *
     * @see {@link this#markTimeout} and {@link TaskExecutor#cancelTask(Task)} for the canceller.
     */
    public synchronized void cancel() {
        cancel(false);
    }

    public synchronized void cancel(boolean allowOverwriteResult) {
        TaskLogger.d(TAG, "cancel task:" + getTaskName());
        // Marked canceled even when an existing result is kept and the method returns early.
        mIsAlreadyCanceled = true;
        boolean isSettedResult = resultHasSet();
        if (!allowOverwriteResult && isSettedResult) {
            return;
        }
        // Cancel counts as a result, so afterExecute() turns off retry for it.
        mResult = new Result<>(new CancellationException(this));
        mInterrupted = true;

        /*1.已经执行完的任务, 通过后置Runnable处理; 2.主动取消的任务需要手动触发 */
        if (!isSettedResult) {
            invokeAfterExecuteRunnable();
        }
        // Interrupts the worker thread through Future.cancel(true). run() then reports
        // cancellation, which setError drops because a result is already set.
        if (mExecutor != null) {
            mExecutor.cancelTask(this);
        }
    }

    /**
     * set task timeout
     */
    public synchronized void markTimeout() {
        markTimeout(false);
    }

    public synchronized void markTimeout(boolean allowOverwriteResult) {
        setError(new TimeoutException(this), allowOverwriteResult);
        if (mExecutor != null) {
            mExecutor.cancelTask(this);
        }
    }


    /**
     * Get execution timeout, unit is ms
     * Should cancel this task when timeout reached
     */
    public int getTimeout() {
        return mTimeout;
    }

    public TaskStateListener getTaskStateListener() {
        return mTaskStateListener;
    }

    public void setTaskStateListener(TaskStateListener mTaskStateListener) {
        this.mTaskStateListener = mTaskStateListener;
    }

    public void setExecutor(TaskExecutor mExecutor) {
        this.mExecutor = mExecutor;
    }

    public Timer getTimerQueue() {
        return getExecutor().getTimerQueue();
    }

    @Override
    public String toString() {
        return new StringBuilder().append("{task name = ").append(getTaskName())
                .append(", task state = ").append(getState())
                .append(", task cancel = ").append(isCanceled())
                .append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Task)) return false;

        Task task = (Task) o;

        if (mId != task.mId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return mId;
    }

    public boolean resultHasSet() {
        return mResult != null;
    }
    //</editor-fold>

    /*
    * 1.线程被中断后,要恢复到中断前的状态,所以构造Result设计: 正常返回, 正常返回heard&data, 异常返回
    *
    * */
    @Override
    public void run() {
        boolean afterExecuteLocked = false;
        try {
            // Only one run() of the same task executes at a time, even when a retry is submitted
            // while the old run is still unwinding.
            mExecuteLock.lock();
            /*初始或者重试状态下需要更新状态,初始状态需要回调*/
            if (!mShouldRetry) {
                if (mState != State.PENDING) {
                    throw new IllegalStateException(this + " not in PENDING state");
                }
                changeState(State.RUNNING);
                internalOnStart();
            }

            if (mInterrupted) {
                return;
            }

            // Clears the previous attempt's result, so a retry can set a new one and queue
            // after-execute handling again.
            mResult = null;

            mAfterExecuteLock.lock();
            afterExecuteLocked = true;
            // Checked again under the lock, since a result may arrive between the check above and
            // taking the lock.
            if (!mInterrupted) {
                TaskLogger.d("task", getTaskName() + " on execute()");
                execute();
            }

            // Execute returning normally schedules nothing by itself; execute() must call
            // setResult/setError, or the task never stops.
            mAfterExecuteLock.unlock();
            afterExecuteLocked = false;

        } catch (InterruptedException e) {
            /*线程被中断,恢复到中断前的状态*/
            mInterrupted = false;
            // The lock must be released before setError, because the after-execute runnable may
            // run on this thread and needs it.
            if (afterExecuteLocked) {
                mAfterExecuteLock.unlock();
            }
            setError(new CancellationException(this));
        } catch (Throwable e) {
            TaskLogger.e(TAG, "execute task Throwable:" + e);
            e.printStackTrace();
            mInterrupted = false;
            if (afterExecuteLocked) {
                mAfterExecuteLock.unlock();
            }
            setError(e);
        } finally {
            mInterrupted = false;
            mExecuteLock.unlock();
        }

    }

    private Result<T> afterExecute() {
        // Cancellation and dependence timeout are final: the onRetry hook is not consulted for
        // them.
        boolean instanceofCancelException = mResult != null && (mResult.error instanceof CancellationException);
        boolean instanceofDependenceException = mResult != null && (mResult.error instanceof DependenceTimeoutException);

        if (instanceofCancelException || instanceofDependenceException) {
            mShouldRetry = false;
        } else {
            if (mResult == null) {
                TaskLogger.e(TAG, "mResult is null! " + Thread.currentThread() + " | " + getTaskName());
            }

            beforeRetry(mResult);
            mShouldRetry = onRetry(mResult);
        }

        return mResult;
    }

    private T handleShouldRetry() {
        afterExecute();
        // Only a retried task passes its value to the listener's onRetry; otherwise null is
        // passed.
        if (mShouldRetry && mResult != null) {
            return mResult.result;
        }
        return null;
    }

    private void internalOnStart() {
        onStart(this);
        if (mTaskListener != null) {
            mTaskListener.onStart(this);
        }
    }

    private void internalOnStop() {
        onStop(this, mResult);

        if (mTaskListener != null) {
            // mResult is assumed non-null here; a stop reached with no result throws, and
            // TaskAfterExecutedRunnable logs it.
            if (mResult.error != null) {
                mTaskListener.onError(this, mResult.error);
            } else {
                mTaskListener.onComplete(this, mResult.result);
            }
        } else {
            TaskLogger.d(TAG, "task listener is null and nothing will be called back");
        }
    }

    /**
     * 通知依赖此任务的它的依赖句柄结果
     * {@link Task.Builder#setDependenceTag(String)}
     */
    public void notifyDependence(Task.Result<T> taskResult) {

        if (mExecutor != null) {
            mExecutor.notifyDependence(this, taskResult);
        } else {
            TaskLogger.e(TAG, "task notifyDependence executor is null,please send this log to developer");
        }
    }

    /*
    结果
     */
    public static class Result<R> {
        //任务执行结果
        public R result;
        //异常信息
        public Throwable error;
        //其他附加信息
        public Object data;

        public Result() {
        }

        public Result(R result) {
            this.result = result;
        }

        public Result(Throwable error) {
            this.error = error;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "result=" + result + "data=" + data +
                    ", error=" + error +
                    '}';
        }
    }

    public static class TaskAfterExecutedRunnable<K> implements Runnable {
        public final Task<K> mTask;

        public TaskAfterExecutedRunnable(Task<K> task) {
            if (task == null) {
                reportNullTask(0);
            }
            mTask = task;
        }

        @Override
        public void run() {
            // Waits for execute() to leave its locked section before deciding on retry or stop.
            mTask.mAfterExecuteLock.lock();
            try {
                K result = mTask.handleShouldRetry();
                mTask.handleResultOnStop(result);
            } catch (Exception e) {
                TaskLogger.e(TAG, "error occur when handle result of task", e);
            }
            if (!(mTask.mAfterExecuteLock instanceof ReentrantLock)
                    || ((ReentrantLock) mTask.mAfterExecuteLock).isHeldByCurrentThread()) {
                mTask.mAfterExecuteLock.unlock();
            }
        }

        public static void reportNullTask(int n) {
            String text = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"task", "cn/aldevia/sdk/task/Task$TaskAfterExecutedRunnable", "<init>"});
            throw new IllegalArgumentException(text);
        }
    }

    public interface TaskStateListener {
        void onTaskStateChanged(Task task, State oldState, State newState);
    }

    public static abstract class Builder<T extends Task<V>, B extends Builder, V> {
        /**
         * Defaults are read from the shared config when the builder is created, so later config
         * changes do not affect builders that already exist.
         */
        public int mTimeout = TaskConfig.defaultConfig().getTaskTimeout();
        public int mDependenceTimeout = TaskConfig.defaultConfig().getTaskDependenceTimeout();
        //依赖此任务的Task tag
        public String mDependenceTag;
        //tag 信息
        public String mTag = "";
        //任务标识
        public int mId = 0;
        public TaskListener<V> mListener;

        public abstract T build();

        public String getDependenceTag() {
            return mDependenceTag;
        }

        public B setDependenceTag(String dependenceTag) {
            mDependenceTag = dependenceTag;
            return (B) this;
        }

        public B setDependenceTimeout(int mDependenceTimeout) {
            this.mDependenceTimeout = mDependenceTimeout;
            return (B) this;
        }

        public int getId() {
            return mId;
        }

        public B setId(int id) {
            mId = id;
            return (B) this;
        }

        public TaskListener<V> getListener() {
            return mListener;
        }

        public B setListener(TaskListener<V> listener) {
            mListener = listener;
            return (B) this;
        }

        public String getTag() {
            return mTag;
        }

        public B setTag(String tag) {
            mTag = tag;
            return (B) this;
        }

        public int getTimeout() {
            return mTimeout;
        }

        public B setTimeout(int timeout) {
            mTimeout = timeout;
            return (B) this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(200);
            sb.append("{");
            sb.append("tag :").append(mDependenceTag);
            sb.append(",timeout :").append(String.valueOf(mTimeout));
            sb.append("}");
            return sb.toString();
        }

    }


    public enum State {
        /**
         * init {@link this}
         */
        INIT,
        /**
         * cancel {@link this} before execution
         */
        CANCEL,
        /**
         * submited {@link this} to executor awaiting for execution
         */
        PENDING,
        /**
         * execute {@link this}
         */
        RUNNING,
        /**
         * the execution of {@link this} stoped
         */
        STOPPED
    }

    // </editor-fold>

    public static void reportNullBuilder(int n) {
        String text = String.format("@NotNull method %s.%s must not return null", new Object[]{"cn/aldevia/sdk/task/Task", "getBuilder"});
        throw new IllegalStateException(text);
    }
    // </editor-fold>


}
