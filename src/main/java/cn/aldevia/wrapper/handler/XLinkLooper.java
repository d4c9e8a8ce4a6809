/*
 * Wraps either a plain Looper or a HandlerThread behind XLooperable. When both are set, the thread
 * takes precedence in every accessor. Identity of the underlying Looper decides whether two
 * wrappers count as the same.
 */
package cn.aldevia.wrapper.handler;

import android.os.HandlerThread;
import android.os.Looper;

import cn.aldevia.sdk.common.handler.XLooperable;

public class XLinkLooper implements XLooperable {
    public Looper mLooper;
    public HandlerThread mThread;

    public XLinkLooper(Looper looper) {
        this.mLooper = looper;
    }

    public XLinkLooper(HandlerThread thread) {
        this.mThread=thread;
    }

    /**
     * For a HandlerThread this is the thread's own looper. HandlerThread.getLooper waits for it
     * after start and returns null if the thread is not alive.
     */
    public Looper getLooper() {
        return null != mThread ? mThread.getLooper() : null != mLooper ? mLooper : null;
    }

    @Override
    public Thread getXThread() {
        return null != mThread ? mThread : null != mLooper ? mLooper.getThread() : null;
    }

    @Override
    public boolean isCurrentXThread() {
        return null != mThread ? mThread.getLooper() == Looper.myLooper() :
                mLooper == Looper.myLooper();
    }

    /**
     * A thread-backed wrapper quits through HandlerThread.quit, ending that thread's loop;
     * otherwise the wrapped looper itself is quit.
     */
    @Override
    public void quitXLooper() {
        if (null != mThread) {
            mThread.quit();
        } else if (null != mLooper) {
            mLooper.quit();
        }
    }

    /**
     * Two distinct wrapper objects match when they share a Looper, e.g. two wrappers made from
     * Looper.getMainLooper(). Other XLooperable types never match.
     */
    @Override
    public boolean isSameXLooperable(XLooperable xLooperable) {
        if (null != xLooperable && xLooperable instanceof XLinkLooper &&
                ((XLinkLooper) xLooperable).getLooper() == getLooper()) {
            return true;
        }
        return false;
    }
}
