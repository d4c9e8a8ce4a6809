/*
 * Runnable that gathers a JavaScript object's property names as Java strings and stores them in
 * the inherited field a. It copies the name list, reads one handle per name and converts each
 * handle to a string.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSObject;
import org.liquidplayer.webkit.javascriptcore.JSValue;

public class PropertyNamesTask extends JSObject.b {
    public final JSObject jsObject;

    public PropertyNamesTask(JSObject jSObject) {
        jSObject.super(null);
        this.jsObject = jSObject;
    }

    @Override
    public void run() {
        long copyPropertyNames = this.jsObject.copyPropertyNames(this.jsObject.b.i, this.jsObject.a);
        long[] propertyNames = this.jsObject.getPropertyNames(copyPropertyNames);
        String[] strArr = new String[propertyNames.length];
        for (int i = 0; i < propertyNames.length; i++) {
            strArr[i] = new JSValue.JSString(Long.valueOf(propertyNames[i])).toString();
        }
        // Released only after every handle read from the copied list has been turned into a
        // string.
        this.jsObject.releasePropertyNames(copyPropertyNames);
        a = strArr;
    }
}
