/*
 * Subclass of JSValue.a, created through the value's inner-class constructor, whose run calls
 * toObject on the stored value and assigns the result to a.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

public class ToObjectTask extends JSValue.a {
    public final JSValue value;

    public ToObjectTask(JSValue value) {
        value.super(null);
        this.value = value;
    }

    @Override
    public void run() {
        a = this.value.toObject(this.value.b.i, this.value.a);
    }
};
