/*
 * Relays task callbacks to a wrapped TaskListener on the thread of a chosen looper. Each callback
 * checks whether the calling thread's looper is the handler's looper. If it is, the wrapped
 * listener is called at once. Otherwise the arguments are packed into a MsgObject and sent as a
 * message with one of four ids, and HandleAction later unpacks it on the handler's looper and
 * makes the matching call. The wrapped listener is read both when a callback arrives and when its
 * message is delivered, so it can be set after construction, or cleared to drop callbacks.
 */
package cn.aldevia.sdk.v5.listener;

import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.common.handler.XMsgHandleAction;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListener;

public class HandlerTaskListener<T> implements TaskListener<T> {
    /**
     * Ids that tell HandleAction which wrapped callback to replay.
     */
    public static final int MSG_ON_START = 100;
    public static final int MSG_ON_ERROR = 101;
    public static final int MSG_ON_COMPLETE = 102;
    public static final int MSG_ON_RETRY = 103;
    public XHandlerable mHandler;
    /**
     * While this is null, every callback returns at once and queued messages are dropped on
     * delivery.
     */
    public TaskListener<T> mTaskListener;

    public HandlerTaskListener(TaskListener<T> taskListener, XLooperable looper) {
        // The helper builds a handler for the looper, and the replaying action is installed on it
        // before the looper is prepared.
        mHandler = XLinkHandlerHelper.getInstance().getHandlerable(looper);
        mHandler.setXHandleMsgAction(new HandleAction(this));
        XLinkHandlerHelper.getInstance().prepareLooperable(mHandler, mHandler.getXLooper());
        mTaskListener = taskListener;
    }

    public HandlerTaskListener(XLooperable looper) {
        // Callbacks are dropped until setTaskListener supplies a listener.
        this(null, looper);
    }

    public XHandlerable getHandler() {
        return mHandler;
    }

    public TaskListener<T> getTaskListener() {
        return mTaskListener;
    }

    @Override
    public void onComplete(Task<T> task, T result) {
        if (mTaskListener == null) return;
        // A matching looper means the caller is already on the target thread, so the call is
        // direct and synchronous; otherwise it is queued and runs later.
        XLooperable loop = XLinkHandlerHelper.getInstance().getCurrentThreadLooper();
        if (mHandler.getXLooper().isSameXLooperable(loop)) {
            mTaskListener.onComplete(task, result);
        } else {
            // Error stays null; HandleAction reads only task and result for this id.
            MsgObject<T> msgObj = new MsgObject<>(task, null, result);
            XMessageable msg = XLinkHandlerHelper.getInstance().getMessageable(MSG_ON_COMPLETE, msgObj);
            mHandler.sendXMessage(msg);
        }
    }

    @Override
    public void onError(Task<T> task, Throwable error) {
        if (mTaskListener == null) return;
        XLooperable loop = XLinkHandlerHelper.getInstance().getCurrentThreadLooper();
        if (mHandler.getXLooper().isSameXLooperable(loop)) {
            mTaskListener.onError(task, error);
        } else {
            MsgObject<T> msgObj = new MsgObject<>(task, error, null);
            XMessageable msg = XLinkHandlerHelper.getInstance().getMessageable(MSG_ON_ERROR, msgObj);
            mHandler.sendXMessage(msg);
        }
    }

    @Override
    public void onRetry(Task<T> task, T result) {
        if (mTaskListener == null) return;
        XLooperable loop = XLinkHandlerHelper.getInstance().getCurrentThreadLooper();
        if (mHandler.getXLooper().isSameXLooperable(loop)) {
            mTaskListener.onRetry(task, result);
        } else {
            // Carries a result like completion, but under its own id so that the wrapped onRetry
            // runs.
            MsgObject<T> msgObj = new MsgObject<>(task, null, result);
            XMessageable msg = XLinkHandlerHelper.getInstance().getMessageable(MSG_ON_RETRY, msgObj);
            mHandler.sendXMessage(msg);
        }
    }

    @Override
    public void onStart(Task<T> task) {
        if (mTaskListener == null) return;
        XLooperable loop = XLinkHandlerHelper.getInstance().getCurrentThreadLooper();
        if (mHandler.getXLooper().isSameXLooperable(loop)) {
            mTaskListener.onStart(task);
        } else {
            MsgObject<T> msgObj = new MsgObject<>(task, null, null);
            XMessageable msg = XLinkHandlerHelper.getInstance().getMessageable(MSG_ON_START, msgObj);
            mHandler.sendXMessage(msg);
        }
    }

    public void setTaskListener(TaskListener<T> taskListener) {
        mTaskListener = taskListener;
    }

    /**
     * Arguments of one queued callback; which fields are set depends on the message id.
     */
    public static class MsgObject<T> {
        public Task<T> task;
        public Throwable error;
        public T result;
        public MsgObject(Task<T> task, Throwable error, T result) {
            this.task = task;
            this.error = error;
            this.result = result;
        }
    }

    public static class HandleAction<T> implements XMsgHandleAction {
        public HandlerTaskListener<T> mHandlerListener;
        public HandleAction(HandlerTaskListener<T> handlerListener) {
            mHandlerListener = handlerListener;
        }
        @Override
        public boolean handleMessage(XHandlerable handler, XMessageable msg) {
            // Checked again at delivery, so a listener cleared after the message was sent gets
            // nothing; every message is reported as handled.
            if (mHandlerListener == null) return true;
            if (mHandlerListener.mTaskListener == null) return true;
            //noinspection unchecked
            MsgObject<T> msgObj = (MsgObject<T>) msg.getObj();
            switch(msg.getMsgId()) {
                case MSG_ON_START: {
                    mHandlerListener.mTaskListener.onStart(msgObj.task);
                    break;
                }
                case MSG_ON_ERROR: {
                    mHandlerListener.mTaskListener.onError(msgObj.task, msgObj.error);
                    break;
                }
                case MSG_ON_COMPLETE: {
                    mHandlerListener.mTaskListener.onComplete(msgObj.task, msgObj.result);
                    break;
                }
                case MSG_ON_RETRY: {
                    mHandlerListener.mTaskListener.onRetry(msgObj.task, msgObj.result);
                    break;
                }
                default: break;
            }
            return true;
        }
    }

}
