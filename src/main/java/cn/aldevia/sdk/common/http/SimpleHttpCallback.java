package cn.aldevia.sdk.common.http;

/**
 * HttpCallback reduced to the body on success and the status code with the error on failure.
 */
public abstract class SimpleHttpCallback<T> implements HttpCallback<T> {

    public abstract void onSuccess(T result);

    /**
     * Empty so subclasses override only what they need.
     */
    public void onError(int code, Throwable error) {
    }

    public void onCancel(HttpRunnable<T> runnable) {
    }

    @Override
    public void onSuccess(HttpRunnable<T> runnable, HttpResponse<T> response) {
        onSuccess(response.getBody());
    }

    @Override
    public void onError(HttpRunnable<T> runnable, HttpResponse<T> response, Throwable error) {
        // Code is 0 when there is no response or no status arrived.
        onError(response != null ? response.getCode() : 0, error);
    }

    @Override
    public void onCancel(HttpRunnable<T> runnable, HttpRequest request) {
        onCancel(runnable);
    }
}
