package cn.aldevia.sdk.common.http;

/**
 * Result of an enqueued HttpRunnable: exactly one of the three methods is called.
 */
public interface HttpCallback<T> {

    /**
     * With JavaHttpRunnable this runs on the background pool thread, not the caller's.
     */
    void onSuccess(HttpRunnable<T> runnable, HttpResponse<T> response);

    void onError(HttpRunnable<T> runnable, HttpResponse<T> response, Throwable error);

    /**
     * Called on the thread that called cancel().
     */
    void onCancel(HttpRunnable<T> runnable, HttpRequest request);
}
