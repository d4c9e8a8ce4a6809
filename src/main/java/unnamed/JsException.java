/*
 * Wraps a JavaScript value as an unchecked exception and keeps the value in jsError for later
 * inspection.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSContext;
import org.liquidplayer.webkit.javascriptcore.JSValue;

public
class JsException extends RuntimeException {
    public static final long serialVersionUID = 1;
    public JsValueWrapper jsError;

    public JsException(JSValue exception) {
        super(new JsValueWrapper(exception).property("message").toString());
        this.jsError = new JsValueWrapper(exception);
    }

    public JsException(JSContext ctx, String exception) {
        super(exception);
        try {
            // If wrapping the string itself throws, jsError stays null and toString reports
            // "Unknown Error".
            this.jsError = new JsValueWrapper(ctx, exception);
        } catch (JsException unused) {
            this.jsError = null;
        }
    }

    @Override
    public String toString() {
        JSValue jsValue = this.jsError;
        if (jsValue != null) {
            // Converting the JavaScript value may throw JsException; in that case the same fixed
            // text is returned.
            try {
                return jsValue.toString();
            } catch (JsException e) {
                return "Unknown Error";
            }
        }
        return "Unknown Error";
    }
}
