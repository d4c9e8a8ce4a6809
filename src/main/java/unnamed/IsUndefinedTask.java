/*
 * Task that, when run, calls isUndefined on the wrapped JSValue and stores the boolean in field a
 * of a new JSValue.b assigned to this.a.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

public class IsUndefinedTask extends JSValue.a {
    public final JSValue value;
    public IsUndefinedTask(JSValue value) {
        value.super(null);
        this.value = value;
    }
    @Override
    public void run() {
        this.a = new JSValue.b();
        this.a.a = this.value.isUndefined(this.value.b.i,this.value.a);
    }
}
