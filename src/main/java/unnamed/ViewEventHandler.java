/*
 * Handler contract that takes a view and a payload carrying a Bundle of extras, and returns a
 * boolean.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public interface ViewEventHandler {
    abstract class Payload {
        public Bundle extras;
    }
    boolean handle(View view, Payload payload);
}
