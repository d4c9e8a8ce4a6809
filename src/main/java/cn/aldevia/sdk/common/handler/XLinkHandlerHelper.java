package cn.aldevia.sdk.common.handler;

/**
 * Process-wide access to the platform's XHMLHelperable, which must be set (XLinkAndroidSDK.init
 * does) before the SDK asks for loopers, handlers or messages.
 */
public class XLinkHandlerHelper {

    public static final XLinkHandlerHelper INSTANCE = new XLinkHandlerHelper();

    /**
     * Volatile so a helper set during init is seen by every thread that calls through this class.
     */
    public volatile XHMLHelperable mHelperable;

    public static XLinkHandlerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Only later calls go to the new helper; loopers and handlers made earlier keep their platform
     * objects.
     */
    public void setHandlerHelperable(XHMLHelperable helperable) {
        mHelperable = helperable;
    }

    /**
     * Every method below throws NullPointerException until setHandlerHelperable has been called.
     */
    public Object prepareLooperable(XHandlerable handler, XLooperable looperable) {
        return mHelperable.prepareLooperable(handler, looperable);
    }

    public XLooperable getCurrentThreadLooper() {
        return mHelperable.getCurrentThreadLooper();
    }

    public XLooperable getMainLooperable() {
        return mHelperable.getMainLooperable();
    }

    public XLooperable newIndependentLooperable() {
        return mHelperable.newIndependentLooperable();
    }

    public XHandlerable getHandlerable(XLooperable looper) {
        return mHelperable.getHandlerable(looper);
    }

    public XMessageable getMessageable(int msgId) {
        return mHelperable.getMessageable(msgId);
    }

    public XMessageable getMessageable(int msgId, Object obj) {
        return mHelperable.getMessageable(msgId, obj);
    }

    public XMessageable getMessageable(int msgId, Object obj, Runnable runnable, XBundle bundle) {
        return mHelperable.getMessageable(msgId, obj, runnable, bundle);
    }
}
