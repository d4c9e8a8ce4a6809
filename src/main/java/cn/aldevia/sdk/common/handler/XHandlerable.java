package cn.aldevia.sdk.common.handler;

/**
 * Posts runnables and messages to the loop of its XLooperable and hands the messages to the
 * XMsgHandleAction set on it.
 */
public interface XHandlerable {

    XLooperable getXLooper();

    void setXHandleMsgAction(XMsgHandleAction action);

    boolean hasXMessage(int what);

    void postXRunnable(Runnable runnable);

    void postXRunnableDelayed(Runnable runnable, long delayTime);

    /**
     * token lets removeCallbacksAndXMessages cancel this runnable later.
     */
    void postXRunnableDelayed(Runnable runnable, Object token, long delayTime);

    void releaseXHandler();

    /**
     * Drops both posted runnables and pending messages tied to token.
     */
    void removeCallbacksAndXMessages(Object token);

    void removeXMessages(int what);

    void sendEmptyXMessage(int what);

    void sendXMessage(XMessageable msg);

    /**
     * delayMills is in milliseconds.
     */
    void sendXMessageDelayed(XMessageable msg, long delayMills);
}
