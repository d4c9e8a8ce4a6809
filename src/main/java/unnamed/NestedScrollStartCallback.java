/*
 * Callback asked whether to begin a nested scroll, given the child, the scrolling target and the
 * scroll axes.
 */
package unnamed;

import android.view.View;

public interface NestedScrollStartCallback {
    boolean onStartNestedScroll(View child, View target, int axes);
}
