package cn.aldevia.sdk.common.http;

/**
 * Status code, converted body and error of one call of the request.
 */
public class HttpResponse<T> {
    public final HttpRequest mRequest;
    /**
     * Stays 0 when the call failed before any status arrived.
     */
    public int mCode;
    /**
     * Stays null on errors, and on success when no converter or String result type applies.
     */
    public T mBody;
    /**
     * Null means success; set for a non-2xx status, a failed call and a cancel.
     */
    public HttpException mError;

    public HttpResponse(HttpRequest request) {
        mRequest = request;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public T getBody() {
        return mBody;
    }

    public void setBody(T body) {
        mBody = body;
    }

    public HttpException getError() {
        return mError;
    }

    public void setError(HttpException error) {
        mError = error;
    }
}
