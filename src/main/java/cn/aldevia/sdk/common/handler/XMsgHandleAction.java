package cn.aldevia.sdk.common.handler;

/**
 * Handles the messages an XHandlerable delivers; returns whether the message was handled.
 */
public interface XMsgHandleAction {

    /**
     * Return false for messages this action does not handle.
     */
    boolean handleMessage(XHandlerable handler, XMessageable msg);
}
