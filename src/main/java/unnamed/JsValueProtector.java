package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

/**
Stores a value reference in a {@link JSValue} and protects it in the value's context;
a zero handle stores an undefined value instead.
**/
public class JsValueProtector implements Runnable {
    /**
     * @param value The {@link JSValue} to update.
     * @param handle The value reference to store, or 0 for undefined.
     */
    public JsValueProtector(final JSValue value, final long handle) {
        this.value = value;
        this.handle = handle;
    }

    public final JSValue value;
    public final long handle;

    @Override
    public void run() {
        // A zero handle is the marker for "no value". Instead of storing zero, a fresh undefined
        // value is created in the same context, so a is never left holding zero after run.
        if (handle == 0) {
            value.a = value.makeUndefined(value.b.i);
        } else {
            // The handle is stored before protect is called, so a already refers to the value
            // being protected. Only a non-zero handle is protected; the undefined branch makes no
            // protect call.
            value.a = handle;
            value.protect(value.b.i, handle);
        }
    }
}
