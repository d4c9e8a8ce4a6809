/*
 * Computes value.toBoolean(value.b.i, value.a) and stores it in a new JSValue.b that is also
 * assigned to a.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

public class ToBooleanTask extends JSValue.a {

  public final JSValue value;

  public ToBooleanTask(JSValue value) {
    // A qualified superclass constructor call: JSValue.a is an inner class, so it needs an
    // enclosing JSValue instance.
    value.super(null);
    this.value = value;
  }

  @Override
  public void run() {
    JSValue.b result = a = new JSValue.b();
    result.a = value.toBoolean(value.b.i, value.a);
  }
}
