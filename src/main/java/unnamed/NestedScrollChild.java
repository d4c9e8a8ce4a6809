package unnamed;

import androidx.core.view.NestedScrollingChild;

/**
 * Adds a stopNestedScroll overload taking an int, beside the one NestedScrollingChild declares.
 */
public interface NestedScrollChild extends NestedScrollingChild {

    /**
     * Stops a nested scroll in progress.
     */
    void stopNestedScroll(int range);
}
