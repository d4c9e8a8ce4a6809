/*
 * Checks, when run, whether the wrapped JavaScriptCore value is a boolean, and stores the answer
 * in a new result holder.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

public class BooleanCheckTask extends JSValue.a {
    public final JSValue value;

    public BooleanCheckTask(JSValue value) {
        value.super(null);
        this.value = value;
    }

    @Override
    public void run() {
        // The holder is placed in the inherited field before its flag is set.
        JSValue.b result = a = new JSValue.b();
        JSValue jsValue = this.value;
        result.a = jsValue.isBoolean(jsValue.b.i, this.value.a);
    }
}
