/*
 * Task that compares two JSValue objects with isEqual when run and keeps the outcome on the task.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

public class JsEqualityTask extends JSValue.a {
    public final JSValue left, right;

    public JsEqualityTask(JSValue left, JSValue right) {
        left.super(null);
        this.left = left;
        this.right = right;
    }

    @Override public void run() {
        a = left.isEqual(left.b.i, left.a, right.a);
    }
}
