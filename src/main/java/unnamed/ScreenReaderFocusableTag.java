/*
 * Returns the view's screen-reader-focusable flag from a, passing the tag key, type and minimum
 * SDK unchanged to the superclass.
 */
package unnamed;

import android.view.View;

public class ScreenReaderFocusableTag extends v8.b {
    public ScreenReaderFocusableTag(int tagKey, Class type, int frameworkMinimumSdk) {
        super(tagKey, type, frameworkMinimumSdk);
    }

    @Override
    public Object a(View view) {
        return view.isScreenReaderFocusable();
    }
}
