/*
 * A text span that, when clicked, asks the wrapped accessibility node to perform the stored action
 * id. It passes the span's virtual view id in an argument bundle under a fixed key, so the node
 * can tell which span was clicked.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickSpan extends ClickableSpan {
    public final int virtualViewId;
    public final AccessibilityNodeInfoCompat helper;
    public final int actionId;
    public AccessibilityClickSpan(int virtualViewId, AccessibilityNodeInfoCompat helper, int action) {
        this.virtualViewId = virtualViewId;
        this.helper = helper;
        this.actionId = action;
    }

    @Override
    public void onClick(View widget) {
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID",
                virtualViewId);
        helper.unwrap().performAction(actionId, arguments);
    }
}
