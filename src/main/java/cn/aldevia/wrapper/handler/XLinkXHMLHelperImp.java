/*
 * Singleton factory that gives the platform-neutral handler layer its Android objects. It makes
 * looper wrappers for the current, main or a new thread, handlers bound to a looper, and messages
 * built from ids, arguments, callbacks and XBundles. XLinkAndroidSDK.init registers this instance
 * with XLinkHandlerHelper before initializing the SDK. The main looper wrapper is cached, while
 * every other factory method makes new objects on each call.
 */
package cn.aldevia.wrapper.handler;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.aldevia.sdk.common.handler.XBundle;
import cn.aldevia.sdk.common.handler.XHMLHelperable;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.common.handler.XMessageable;

public class XLinkXHMLHelperImp implements XHMLHelperable {
    public static XLinkXHMLHelperImp mInstance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized XLinkXHMLHelperImp getInstance() {
        if (mInstance == null) {
            mInstance = new XLinkXHMLHelperImp();
        }
        return mInstance;
    }

    public XLinkLooper mMainLooper;

    /**
     * Always returns null.
     */
    @Override
    public Object prepareLooperable(XHandlerable handler, XLooperable looperable) {
        return null;
    }

    @Override
    public XLooperable getCurrentThreadLooper() {
        Looper looper = Looper.myLooper();
        return null != looper ? new XLinkLooper(looper) : null;
    }

    @Override
    public XLooperable getMainLooperable() {
        if (null == mMainLooper) {
            mMainLooper = new XLinkLooper(Looper.getMainLooper());
        }
        return mMainLooper;
    }

    /**
     * Each call starts a new HandlerThread, which keeps running until its looper quits, e.g.
     * through quitXLooper on the returned wrapper.
     */
    @Override
    public XLooperable newIndependentLooperable() {
        HandlerThread handlerThread = new HandlerThread("independent thread");
        handlerThread.start();
        return new XLinkLooper(handlerThread);
    }

    /**
     * There are three cases. A thread that already has a non-main looper reuses it. A thread with
     * no looper gets one through Looper.prepare, but Looper.loop is not called here, so nothing is
     * processed until the caller runs the loop. On the main thread, a new HandlerThread named
     * "looper" is started instead of using the main looper.
     */
    @Override
    public XLooperable newThreadLooperable() {
        Looper looper = Looper.myLooper();
        if (null != looper && looper != Looper.getMainLooper()) {
            return new XLinkLooper(looper);
        }else if(null==looper){
            Looper.prepare();
            looper = Looper.myLooper();
            return new XLinkLooper(looper);
        } else {
            HandlerThread handlerThread = new HandlerThread("looper");
            handlerThread.start();
            return new XLinkLooper(handlerThread);
        }
    }

    /**
     * Anything other than an XLinkLooper, including null, yields a handler on the calling thread's
     * looper through Handler's no-argument constructor. Android rejects that constructor on a
     * thread without a looper.
     */
    @Override
    public XHandlerable getHandlerable(XLooperable looper) {
        return null != looper && looper instanceof XLinkLooper ?
                new XLinkHandler(((XLinkLooper) looper).getLooper()) : new XLinkHandler();
    }

    @Override
    public XMessageable getMessageable(int msgId) {
        return getMessageable(msgId, null, 0, 0, null, null);
    }

    @Override
    public XMessageable getMessageable(int msgId, Object obj) {
        return getMessageable(msgId, obj, 0, 0, null, null);
    }

    @Override
    public XMessageable getMessageable(int msgId, Object obj, int arg1, int arg2) {
        return getMessageable(msgId, obj, arg1, arg2, null, null);
    }

    @Override
    public XMessageable getMessageable(int msgId, Object obj, Runnable runnable, XBundle bundle) {
        return getMessageable(msgId, obj, 0, 0, runnable, bundle);
    }

    @Override
    public XMessageable getMessageable(int msgId, Object obj, int arg1, int arg2, Runnable runnable, XBundle bundle) {
        // The Message is created with no target; the handler that later sends it becomes its
        // target. A null bundle leaves it with no data, so getMessageable(5) gives what 5, null
        // obj, both args 0, no callback and no data.
        Message message = Message.obtain(null, runnable);
        message.what = msgId;
        message.obj = obj;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.setData(XLinkMessage.convertXBundle2Bundle(bundle));
        return new XLinkMessage(message);
    }

}
