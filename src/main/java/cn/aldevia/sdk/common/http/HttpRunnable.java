package cn.aldevia.sdk.common.http;

/**
 * One HTTP call that can be run once, synchronously (execute) or in the background (enqueue).
 */
public interface HttpRunnable<T> {

    /**
     * In JavaHttpRunnable this turns true as soon as execute starts, even if the call then fails.
     */
    boolean isExecuted();

    boolean isCanceled();

    void cancel();

    /**
     * Replaces any callback set before.
     */
    void enqueue(HttpCallback<T> callback);

    HttpResponse<T> execute();

    HttpRequest getRequest();

    HttpRunnable<T> setResponseConverter(HttpConvertable<T> convertable);

    HttpCallback<T> getCallback();
}
