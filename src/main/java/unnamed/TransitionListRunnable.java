/*
 * Runs FragmentTransitionUtils.setViewVisibility over the view list given at construction, passing
 * the value 4.
 */
package unnamed;

import java.util.ArrayList;

public class TransitionListRunnable
        implements Runnable {
    public final ArrayList mViews;

    public TransitionListRunnable(Cache cache, ArrayList arraylist) {
        mViews = arraylist;
    }

    @Override
    public void run() {
        FragmentTransitionUtils.setViewVisibility(mViews, 4);
    }
}
