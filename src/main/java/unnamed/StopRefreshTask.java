package unnamed;

import com.aldatix.lifaair.fragment.LifaairFragment;

/** Ends the list's pull-to-refresh spinner (run on the UI thread). */
public class StopRefreshTask implements Runnable {
    public final LifaairFragment fragment;

    public StopRefreshTask(LifaairFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // refreshLayout is read when the task runs, not when it is built.
        fragment.refreshLayout.stopRefresh();
    }
}
