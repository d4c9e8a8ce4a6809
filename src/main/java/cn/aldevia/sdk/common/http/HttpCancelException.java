package cn.aldevia.sdk.common.http;

/**
 * The error of a runnable that was cancelled before its response arrived.
 */
public class HttpCancelException extends HttpException {

    /**
     * Set by execute when cancel came before or during the call.
     */
    public HttpCancelException(String message) {
        super(message);
    }
}
