/*
 * Abstract JSObject that keeps the object it wraps and copies that object's a and b fields at
 * construction; later changes to those fields on the delegate are not copied over.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSObject;

/**
 * Java Wrapper for a JavaScript Object
 */

public abstract class JSObjectWrapper extends JSObject {
    public final JSObject delegate;

    public JSObjectWrapper(JSObject delegate) {
        this.delegate = delegate;
        this.b = delegate.b;
        this.a = delegate.a;
    }
}
