/*
 * An IOException with no cause, raised for failed HTTP requests; the int-only constructor builds
 * its message through StringUtils.format, while the message-and-code constructor uses the message
 * alone.
 */
package unnamed;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    public static final long serialVersionUID = 1;

    public HttpStatusException(String msg) {
        super(msg, null);
    }

    public HttpStatusException(int code) {
        super(StringUtils.format("Http request failed with status code: ", code), null);
    }

    public HttpStatusException(String msg, int code) {
        super(msg, null);
    }
}
