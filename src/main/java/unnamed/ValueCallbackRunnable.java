/*
 * On run, creates a JSValue.b, keeps it in this.a and sets its a field to the wrapped value's
 * isObject result.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

public class ValueCallbackRunnable extends JSValue.a {
    public final JSValue value;

    public ValueCallbackRunnable(JSValue jSValue) {
        jSValue.super(null);
        this.value = jSValue;
    }

    @Override
    public void run() {
        JSValue.b result = this.a = new JSValue.b();
        result.a = this.value.isObject(this.value.b.i, this.value.a);
    }
}
