/*
 * Base for the SDK's HTTP tasks, built on a retry-until-timeout task. execute validates the
 * parameters, runs processBeforeHttpCall, takes the call from provideApiCall and enqueues it, and
 * the callback maps success, a null body, errors and cancellation onto setResult, setError or
 * cancel. interruptApiResult lets subclasses hold back a success, onRetry decides which errors
 * repeat the call, and setError wraps every failure as an XLinkCoreException.
 */
package cn.aldevia.sdk.v5.module.http;

import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.http.HttpException;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.common.http.SimpleHttpCallback;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.task.XLinkRetryUntilTimeoutTask;
import cn.aldevia.sdk.task.RetryUntilTimeoutTask;
import cn.aldevia.sdk.task.Task;

public abstract class XLinkHttpRequestTask<T> extends XLinkRetryUntilTimeoutTask<T> {
    public static final String TAG = "XLinkHttpRequestTask";
    public HttpRunnable<T> httpRunnable;

    public abstract HttpRunnable<T> provideApiCall();

    public XLinkHttpRequestTask(Builder builder) {
        super(builder);
    }

    public void processBeforeHttpCall() {
        //do nothing
    }

    @Override
    public void execute() {
        XLinkCoreException exception = checkIsInvalidRequestParams();
        // An invalid request ends as an error without any network call.
        if (exception != null) {
            XLog.d(getTaskName(), "request invalid:" + exception.toString());
            setError(exception);
            return;
        }
        processBeforeHttpCall();
        // Kept in a field so that getHttpCall and onStop can reach the running call.
        httpRunnable = provideApiCall();
        httpRunnable.enqueue(new SimpleHttpCallback<T>() {
            @Override
            public void onSuccess(T result) {
                // A success with a null body is reported as an HttpException error, not as a null
                // result.
                if (result != null) {
                    XLog.d(getTaskName(), "api result: " + printResult(result));
                    // A subclass that returns true takes over calling setResult itself.
                    if (!interruptApiResult(result)) {
                        setResult(result);
                    }
                } else {
                    setError(new HttpException("result is null"));
                }
            }

            @Override
            public void onError(int httpCode, Throwable t) {
                // A callback without a throwable still produces an error, with code 400102.
                XLinkCoreException exception = t != null
                        ? XLinkErrorCodeHelper.wrapXLinkCoreException(t)
                        : new XLinkCoreException("none api exception", 400102);
                setError(exception);
            }

            @Override
            public void onCancel(HttpRunnable<T> runnable) {
                cancel();
            }
        });
    }

    public HttpRunnable<T> getHttpCall() {
        return httpRunnable;
    }

    public String printResult(T result) {
        return JsonBuilder.toJson(result).toString();
    }


    /**
     * 用于拦截API得到的结果
     *
     * @return 是否拦截了API结果，如果是则不用调用setResult
     */
    public boolean interruptApiResult(T result) {
        return false;
    }

    /**
     * 检查请求是否有效
     *
     * @return 无效则返回错误
     */
    public XLinkCoreException checkIsInvalidRequestParams() {
        return null;
    }

    @Override
    public boolean onRetry(Task.Result<T> result) {
        // Code 400104 always retries, codes whose error type is 10 never retry, and every other
        // code falls through to the parent's retry rule.
        int errorCode = XLinkErrorCodeHelper.getErrorCodeFromException(result.error);
        if (errorCode == 400104) {
            return true;
        }
        //错误类型为10时不重试
        if (XLinkErrorCodeHelper.getErrorTypeFromCode(errorCode) != 10) {
            return super.onRetry(result);
        }
        return false;
    }

    @Override
    public void onStop(Task<T> task, Task.Result<T> result) {
        // A call that has not executed yet is cancelled and dropped when the task stops; a call
        // that has already executed is left alone.
        if (httpRunnable !=null && !httpRunnable.isExecuted()) {
            XLog.d(TAG, "http request task isExecuted=" + httpRunnable.isExecuted());
            httpRunnable.cancel();
            httpRunnable =null;
        }
        super.onStop(task, result);
    }

    @Override
    public void setError(Throwable throwable, boolean forceSet) {
        // Every throwable, including the HttpException from execute, is stored as an
        // XLinkCoreException, and onRetry reads its error code from that.
        XLinkCoreException coreException = XLinkErrorCodeHelper.wrapXLinkCoreException(throwable);
        super.setError(coreException, forceSet);
    }

    public static abstract class Builder<T extends XLinkHttpRequestTask<V>,
            B extends Builder, V> extends RetryUntilTimeoutTask.Builder<T, B, V> {

        public Builder() {
            // 15000 ms in total, so each attempt gets 15100 ms through the override below.
            setTimeout(2000 + 10000 + 3000);
        }

        /**
         * 调用setTimeout时，总超时时长为传入参数
         * 单次超时时间为传入参数加100毫秒
         */
        @Override
        public B setTimeout(int timeout) {
            super.setTotalTimeout(timeout);
            // setTimeout(15000) gives a total of 15000 ms and a single attempt of 15100 ms.
            // super.setTotalTimeout is called directly because this class's own setTotalTimeout
            // ignores its argument.
            return (B) super.setTimeout(timeout + 100);
        }

        /**
         * 使用{@link #setTimeout(int)} 替换
         */
        @Deprecated
        @Override
        public B setTotalTimeout(int timeout) {
            // Returns without storing the value, so only setTimeout changes the total.
            return (B) this;
        }
    }

}
