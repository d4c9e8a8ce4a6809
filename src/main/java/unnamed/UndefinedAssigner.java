package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

/**
 * A wrapper for a JSValue "undefined" assigner.
 */
public class UndefinedAssigner implements Runnable {

    public final JSValue jsValue;

    /**
     * Constructor.
     *
     * @param jsValue the JSValue.
     */
    public UndefinedAssigner(JSValue jsValue) {
        this.jsValue = jsValue;
    }

    /**
     * Intended to be posted to whichever thread owns the JavaScript context, so the value is
     * replaced on that thread.
     */
    @Override
    public void run() {
        // The final field is read once into a local; both the write and the call then act on the
        // same object.
        JSValue jsValue = this.jsValue;
        // The result replaces field a on the wrapped value, and the previous contents of a are
        // dropped.
        jsValue.a = jsValue.makeUndefined(jsValue.b.i); // Make undefined.
    }
}
