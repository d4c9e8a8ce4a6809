package cn.aldevia.sdk.common.http;

/**
 * Turns the response text into the runnable's result type.
 */
public interface HttpConvertable<T> {

    /**
     * Called only for 2xx responses; content is the body decoded as UTF-8, never null.
     */
    T onResponseConvert(HttpRunnable<T> runnable, HttpResponse<T> response, String content);
}
