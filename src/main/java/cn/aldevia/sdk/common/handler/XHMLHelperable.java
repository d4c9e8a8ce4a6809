/*
 * Declares how platform-neutral code gets loopers (the current thread's, the main one, or new
 * ones), handlers bound to a looper, and messages built from an id plus an optional object, two
 * ints, a runnable and an XBundle.
 */
package cn.aldevia.sdk.common.handler;

/**
 * Factory for the platform's handlers, loopers and messages (on Android: XLinkXHMLHelperImp).
 */
public interface XHMLHelperable {

    Object prepareLooperable(XHandlerable handler, XLooperable looperable);

    XLooperable getCurrentThreadLooper();

    XLooperable getMainLooperable();

    XLooperable newIndependentLooperable();

    XLooperable newThreadLooperable();

    XHandlerable getHandlerable(XLooperable looper);

    XMessageable getMessageable(int msgId);

    XMessageable getMessageable(int msgId, Object obj);

    XMessageable getMessageable(int msgId, Object obj, int arg1, int arg2);

    XMessageable getMessageable(int msgId, Object obj, Runnable runnable, XBundle bundle);

    XMessageable getMessageable(int msgId, Object obj, int arg1, int arg2, Runnable runnable, XBundle bundle);
}
