/*
 * Converts the wrapped JSValue to a number using its context reference and keeps the boxed Double
 * in the inherited field a.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

public class ToNumberTask extends JSValue.a {
    public final JSValue value;

    public ToNumberTask(JSValue value) {
        value.super();
        this.value = value;
    }

    @Override
    public void run() {
        this.a = Double.valueOf(this.value.toNumber(this.value.b.i, this.value.a));
    }
}
