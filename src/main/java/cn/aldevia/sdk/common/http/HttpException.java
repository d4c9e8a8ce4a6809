package cn.aldevia.sdk.common.http;

/**
 * An HTTP failure: either the error body as the message, or the cause that stopped the call.
 */
public class HttpException extends Exception {

    /**
     * Used for non-2xx responses; the message is the error body, possibly empty.
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
