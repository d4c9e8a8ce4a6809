/*
 * Runnable that tells the log list a row was inserted at position 0, then scrolls there so the
 * newest entry is visible.
 */
package unnamed;

import com.aldatix.smart_purifier.LogActivity;

public class ScrollToTopRunnable implements Runnable {
    public final LogActivity activity;

    public ScrollToTopRunnable(LogActivity logActivity) {
        this.activity = logActivity;
    }

    @Override
    public void run() {
        LogActivity logActivity = this.activity;
        logActivity.logAdapter.notifyItemInserted(0);
        logActivity.recyclerView.scrollToPosition(0);
    }
}
