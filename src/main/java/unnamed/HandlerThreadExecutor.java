/*
 * Runs tasks one at a time on a lazily created HandlerThread and shuts that thread down once it
 * has sat idle for idleTimeout milliseconds. post creates the thread and handler under lock when
 * none exists, cancels any pending idle message and queues the task; after each task
 * handleCallback re-arms the idle message, and handleIdleTimeout quits the thread only if no task
 * message is waiting. callWithTimeout builds a blocking call on top of post, waiting on a
 * Condition until the task signals or the time runs out. Between a shutdown and the next post,
 * thread and handler are both null.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 *  Executor 执行程序
 *  ResultCallback 回调接口
 *  HandlerThreadExecutor 线程, 独立的 looper
 *
 */
public class HandlerThreadExecutor {

    public interface ResultCallback<T> {
        public void onResult(T ret);
    }

    /**
     * Guards thread, handler and startCount; post, handleCallback and handleIdleTimeout all take
     * it.
     */
    public final Object lock = new Object();

    public final String threadName;
    public final int priority;// android 线程优先级
    /**
     * Delay in milliseconds passed to sendMessageDelayed after each task before the idle shutdown
     * message fires.
     */
    public final int idleTimeout;// 超时通知

    /**
     * Incremented each time post has to create a new worker thread.
     */
    public int startCount;
    public HandlerThread thread;

    // 消息循环
    public Handler handler;

    public HandlerThreadExecutor(String name, int priority, int idleTimeout) {
        this.threadName = name;
        this.priority = priority;
        this.idleTimeout = idleTimeout;
        this.startCount = 0;
    }

    /**
     * 在工作线程上异步执行任务, 必要时创建线程
     */
    public final void post(Runnable callback) {
        synchronized (lock) {
            if (thread == null) {
                thread = new HandlerThread(threadName, priority);
                thread.start();
                // HandlerThread.getLooper waits until the started thread has prepared its looper,
                // so the handler is bound to the worker's queue.
                handler = new Handler(thread.getLooper(), handlerCallback);
                startCount += 1;
            }

            // 移除现有的 message
            handler.removeMessages(MESSAGE_HANDLE_IDLE_TIMEOUT);
            // 创建新的 message 并发送
            final Message msg = handler.obtainMessage(MESSAGE_HANDLE_CALLBACK, callback);
            handler.sendMessage(msg);
        }
    }

    /**
     * 同步线程，异步转同步
     * Executor + Condition + Callback 等待超时
     */
    public <T> T callWithTimeout(final Callable<T> callable, int timeoutMillis) {
        try {
            final ReentrantLock reentrantLock = new ReentrantLock();
            final Condition condition = reentrantLock.newCondition();
            final AtomicReference<T> result = new AtomicReference<T>();
            // pending stays true until the task finishes; reading and clearing it under
            // reentrantLock keeps a signal sent before the caller starts waiting from being lost.
            final AtomicBoolean pending = new AtomicBoolean(true);

            post(new Runnable() {
                public void run() {
                    try {
                        // An exception from the callable is swallowed, so the caller then receives
                        // null instead.
                        result.set(callable.call());
                    } catch (Exception e) {
                        // ignore
                    }

                    reentrantLock.lock();
                    try {
                        pending.set(false);
                        condition.signal();
                    } finally {
                        reentrantLock.unlock();
                    }
                }
            });

            reentrantLock.lock();
            try {
                // The worker may already have finished before the caller takes the lock; its
                // result is then returned without waiting.
                if (!pending.get()) {
                    return result.get();
                }

                // For example, timeoutMillis 500 gives a budget of 500,000,000 ns, which
                // awaitNanos counts down across wakeups.
                long remaining = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
                for (; ; ) {
                    try {
                        // An interrupt is ignored here and the loop waits again.
                        remaining = condition.awaitNanos(remaining);
                    } catch (InterruptedException e) {
                        // ignore

                    }
                    if (!pending.get()) {
                        return result.get();
                    } else if (remaining <= 0) {
                        // The timeout surfaces as an InterruptedException with message "timeout",
                        // rethrown unchecked through sneakyThrow; the posted task still runs later
                        // and its result is dropped.
                        throw new InterruptedException("timeout");
                    }
                }
            } finally {
                reentrantLock.unlock();
            }
        } catch (InterruptedException e) {
            // 超时异常不经声明直接抛出
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final int MESSAGE_HANDLE_CALLBACK = 1;
    private static final int MESSAGE_HANDLE_IDLE_TIMEOUT = 0;

    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HANDLE_CALLBACK:/** 立即执行, 执行完成后, 设置定时关闭时间 */
                    handleCallback((Runnable) msg.obj);
                    return true;
                case MESSAGE_HANDLE_IDLE_TIMEOUT:
                    handleIdleTimeout();
                    return true;
                default:
                    return true;
            }
        }
    };

    /**
     * 异步任务, msg 消息队列执行任务
     *   执行并发送自定义的 idle 通知
     *
     */
    private void handleCallback(Runnable callback) {
        callback.run();

        // Re-arming after each task keeps the thread alive for idleTimeout after the most recent
        // task.
        synchronized (lock) {
            // 移除已有的 message
            handler.removeMessages(MESSAGE_HANDLE_IDLE_TIMEOUT);

            // 发送自定义的 idle 通知
            final Message msg = handler.obtainMessage(MESSAGE_HANDLE_IDLE_TIMEOUT);
            handler.sendMessageDelayed(msg, idleTimeout);
        }
    }

    /**
     * 如果没有待执行的任务消息, 关闭当前的工作线程
     */
    private void handleIdleTimeout() {
        synchronized (lock) {
            // The check and post's lazy creation share lock, so a task posted while the idle
            // message is handled either keeps this thread or, arriving after the quit, starts a
            // new one.
            if (!handler.hasMessages(MESSAGE_HANDLE_CALLBACK)) {
                thread.quit();
                // Nulling both fields makes the next post build a fresh HandlerThread and Handler.
                thread = null;
                handler = null;
            }
        }
    }
}
