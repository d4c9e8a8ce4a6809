/*
 * Adapts an Android Handler to the SDK's XHandlerable interface, so SDK code can queue work and
 * messages without Android types. Posting and removal calls forward straight to Handler. Incoming
 * messages are wrapped in XLinkMessage and passed to the action installed through
 * setXHandleMsgAction, the only place they are processed. The looper wrapper is created lazily and
 * kept in step with the handler's looper.
 */
package cn.aldevia.wrapper.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.common.handler.XMsgHandleAction;

public class XLinkHandler extends Handler implements XHandlerable {
    public XLinkLooper mXlooper;
    public XMsgHandleAction mHandleAction;

    public XLinkHandler() {
        super();
    }

    public XLinkHandler(Callback callback) {
        super(callback);
    }

    public XLinkHandler(Looper looper) {
        super(looper);
    }

    public XLinkHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    /**
     * Builds the wrapper on first use. If a cached wrapper points at a different looper, it is
     * repointed, so callers get an object for this handler's current looper.
     */
    @Override
    public XLooperable getXLooper() {
        if (null == mXlooper && null != getLooper()) {
            mXlooper = new XLinkLooper(getLooper());
        } else if (null != mXlooper && mXlooper.mLooper != getLooper()) {
            mXlooper.mLooper = getLooper();
        }
        return mXlooper;
    }

    /**
     * Runnables posted through the post methods are run by Handler itself and never arrive here.
     * Plain messages that arrive with no action set, including after releaseXHandler, are dropped.
     */
    @Override
    public void handleMessage(Message msg) {
        if (null != mHandleAction) {
            mHandleAction.handleMessage(this, new XLinkMessage(msg));
        }
    }

    @Override
    public void setXHandleMsgAction(XMsgHandleAction action) {
        this.mHandleAction = action;
    }


    @Override
    public boolean hasXMessage(int what) {
        return hasMessages(what);
    }

    @Override
    public void postXRunnable(Runnable runnable) {
        post(runnable);
    }

    @Override
    public void postXRunnableDelayed(Runnable runnable, long delayTime) {
        postDelayed(runnable, delayTime);
    }

    @Override
    public void postXRunnableDelayed(Runnable runnable, Object token, long delayTime) {
        // Building the Message by hand lets the token go into obj, which is what allows
        // removeCallbacksAndXMessages(token) to cancel this runnable later.
        Message message= Message.obtain(this, runnable);
        message.obj = token;
        sendMessageDelayed(message, delayTime);
    }

    /**
     * Only drops the references. Queued messages stay queued and are ignored when they arrive,
     * since no action is left to handle them.
     */
    @Override
    public void releaseXHandler() {
        mXlooper = null;
        mHandleAction = null;
    }

    @Override
    public void removeCallbacksAndXMessages(Object token) {
        removeCallbacksAndMessages(token);
    }

    @Override
    public void removeXMessages(int what) {
        removeMessages(what);
    }

    @Override
    public void sendEmptyXMessage(int what) {
        sendEmptyMessage(what);
    }

    @Override
    public void sendXMessage(XMessageable msg) {
        sendXMessageDelayed(msg, 0);
    }

    /**
     * Only XLinkMessage carries an Android Message, so any other XMessageable implementation is
     * silently not sent.
     */
    @Override
    public void sendXMessageDelayed(XMessageable msg, long delayMills) {
        if (msg instanceof XLinkMessage) {
            sendMessageDelayed(((XLinkMessage) msg).getMessage(), delayMills);
        }
    }
}
