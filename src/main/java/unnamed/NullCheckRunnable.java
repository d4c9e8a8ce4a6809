package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

// Stores whether the wrapped value is null into the result object.
public class NullCheckRunnable extends JSValue.a {
    public final JSValue value;

    public NullCheckRunnable(JSValue value) {
        // JSValue.a is an inner class, so value is passed as its enclosing instance.
        value.super(null);
        this.value = value;
    }

    @Override
    public void run() {
        JSValue.b result = new JSValue.b();
        a = result;
        result.a = value.isNull(value.b.i, value.a);
    }
}
