/*
 * Runnable that, when run, passes its stored list reference and the value 4 to
 * FragmentTransitionUtils.setViewsVisibility.
 */
package unnamed;

import java.util.ArrayList;

public class ListProcessingTask implements Runnable {
    public final ArrayList views;

    public ListProcessingTask(ArrayList arrayList) {
        this.views = arrayList;
    }

    @Override
    public void run() {
        FragmentTransitionUtils.setViewsVisibility(this.views, 4);
    }
}
