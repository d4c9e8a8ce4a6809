/*
 * Adapts HandlerTaskListener to three simpler abstract callbacks. The constructor installs an
 * InnerTaskListener as the wrapped listener, so each callback is first moved to the looper's
 * thread, the main looper by default, and then translated. Start drops the task, completion passes
 * only the result, errors become XLinkCoreException, and retries are ignored.
 */
package cn.aldevia.sdk.v5.listener;

import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListener;

public abstract class XLinkTaskListener<T> extends HandlerTaskListener<T> {
    public static final String TAG = "XLinkTaskListener";
    public XLinkTaskListener() {
        this(XLinkHandlerHelper.getInstance().getMainLooperable());
    }
    public XLinkTaskListener(XLooperable looper) {
        super(looper);
        // Set after super returns, so the wrapped listener is present before any callback arrives;
        // replacing it through setTaskListener would bypass these abstract methods.
        setTaskListener(new InnerTaskListener<>(this));
    }

    public abstract void onStart();

    public abstract void onError(XLinkCoreException e);

    public abstract void onComplete(T t);

    public static class InnerTaskListener<T> implements TaskListener<T> {
        public XLinkTaskListener<T> mRealListener;
        public InnerTaskListener(XLinkTaskListener<T> realListener) {
            mRealListener = realListener;
        }

        @Override
        public void onStart(Task<T> task) {
            mRealListener.onStart();
        }

        @Override
        public void onError(Task<T> task, Throwable error) {
            XLinkCoreException ex = XLinkErrorCodeHelper.wrapXLinkCoreException(error);
            mRealListener.onError(ex);
        }

        @Override
        public void onComplete(Task<T> task, T result) {
            mRealListener.onComplete(result);
        }

        @Override
        public void onRetry(Task<T> task, T result) {
        }
    }
}
