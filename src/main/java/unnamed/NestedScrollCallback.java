package unnamed;

import android.view.View;

/**
 * Nested scroll callback that reports consumed distances through an array.
 */
public interface NestedScrollCallback extends NestedCallbackBase {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
