/*
 * Runnable that, when run, builds a string value from the stored Java text. It assigns that value
 * to the JSString's field a, replacing whatever it held.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

public class JSStringSetter implements Runnable {
    public final JSValue.JSString jsString;
    public final String value;

    public JSStringSetter(JSValue.JSString jSString, String str) {
        this.jsString = jSString;
        this.value = str;
    }

    @Override
    public void run() {
        this.jsString.a = this.jsString.createWithCharacters(this.value);
    }
}
